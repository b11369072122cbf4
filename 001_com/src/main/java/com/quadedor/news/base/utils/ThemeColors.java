/*
 * Two public, non-final static ints with preset values.
 */
package com.quadedor.news.base.utils;

public class ThemeColors {

    public static int themeColorA = 1061031;
    public static int themeColorB = 1061044;
}
