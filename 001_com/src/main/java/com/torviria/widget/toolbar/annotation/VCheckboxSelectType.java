package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that is a select type (multi status) of the toolbar's check box. */
@Retention(RetentionPolicy.SOURCE)
public @interface VCheckboxSelectType {
}
