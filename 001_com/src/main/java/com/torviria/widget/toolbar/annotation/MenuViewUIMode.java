package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that is the UI mode of a toolbar menu item view (-1: none set). */
@Retention(RetentionPolicy.SOURCE)
public @interface MenuViewUIMode {
}
