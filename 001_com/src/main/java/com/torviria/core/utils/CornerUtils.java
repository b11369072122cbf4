package com.torviria.core.utils;

import android.graphics.Outline;
import android.view.View;

/**
 * Rounded-corner helpers.
 */
public class CornerUtils {

    private CornerUtils() {
    }

    /**
     * @return true when a corner of the given radius fits a measured size of width x height, that
     * is both sides are at least twice the radius; an unmeasured (0) size never fits
     */
    public static boolean isCornerFit(int width, int height, float radius) {
        return width > 0 && height > 0 && radius * 2 <= Math.min(width, height);
    }

    public static void setRoundRectOutline(Outline outline, int left, int top, int right, int bottom, float radius,
            View view) {
        outline.setRoundRect(left, top, right, bottom, radius);
    }
}
