package com.torviria.core.utils;

/** dp/px conversions at the system density (see {@link DensityUtils2}). */
public class VDensityUtils {

    /** {@code dp} in pixels, rounded. */
    public static int a(float dp) {
        return DensityUtils2.dp2px(dp);
    }

    /** {@code px} in dp, rounded. */
    public static int c(float px) {
        return DensityUtils2.px2dp(px);
    }
}
