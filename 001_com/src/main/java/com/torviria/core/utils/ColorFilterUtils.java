package com.torviria.core.utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters of the widget toolkit for drawing icons and bitmaps: in night mode colours are
 * dimmed so light artwork does not glare on a dark background; in day mode no filter is applied.
 */
public class ColorFilterUtils {

    // Night artwork keeps 80% of each colour channel; alpha is untouched.
    private static final float NIGHT_SCALE = 0.8f;

    public static ColorFilter getColorFilter(boolean isNightMode) {
        if (!isNightMode) {
            return null;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(NIGHT_SCALE, NIGHT_SCALE, NIGHT_SCALE, 1f);
        return new ColorMatrixColorFilter(matrix);
    }
}
