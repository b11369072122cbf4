package com.torviria.widget.responsive;

import android.util.DisplayMetrics;

/**
 * Display density helpers.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * @return the device's default density in dpi, before any user display-size change
     */
    public static int getDefaultDensityDpi() {
        return DisplayMetrics.DENSITY_DEVICE_STABLE;
    }
}
