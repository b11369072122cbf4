package com.torviria.widget.scrollbar;

import androidx.core.graphics.ColorUtils;

/**
 * Lightness checks for the popup text colour.
 */
final class ColorContrastUtils {

    private ColorContrastUtils() {
    }

    /**
     * Whether the CIELAB lightness (0..100) of {@code color} is above {@code threshold}.
     */
    static boolean isLightColor(int color, int threshold) {
        double[] lab = new double[3];
        ColorUtils.colorToLAB(color, lab);
        return lab[0] > threshold;
    }
}
