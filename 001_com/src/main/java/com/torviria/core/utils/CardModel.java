package com.torviria.core.utils;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** Motion curves of the widget library. */
public class CardModel {

    /** A cubic Bezier easing curve through (0,0), ({@code x1},{@code y1}), ({@code x2},{@code y2}), (1,1). */
    public static Interpolator createInterpolator(float x1, float y1, float x2, float y2) {
        return new PathInterpolator(x1, y1, x2, y2);
    }
}
