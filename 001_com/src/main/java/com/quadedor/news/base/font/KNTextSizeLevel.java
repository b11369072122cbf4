package com.quadedor.news.base.font;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds a font size level: 1 for the smallest system font scale upwards, 0 or
 * below for no level.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface KNTextSizeLevel {
}
