package com.quadedor.vv.ad.utils;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * Cubic Bezier easing curves for the ad card animations.
 */
public class BezierInterpolatorUtils {

    private BezierInterpolatorUtils() {
    }

    /**
     * The curve from (0,0) to (1,1) with control points (x1,y1) and (x2,y2), as in CSS
     * cubic-bezier(x1, y1, x2, y2).
     */
    public static Interpolator create(float x1, float y1, float x2, float y2) {
        return PathInterpolatorCompat.create(x1, y1, x2, y2);
    }
}
