package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.graphics.Color;

/**
 * The shade behind a bottom sheet: from clear when the sheet is closed to half-dark black when it
 * is fully open.
 */
public class AdImageClock {
    private final int startColor = Color.TRANSPARENT;
    private final int endColor = Color.parseColor("#7F000000");

    /** The shade colour for an openness from 0 (closed) to 1 (open). */
    public int evaluateColor(float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        int a = (int) (Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * f);
        int r = (int) (Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * f);
        int g = (int) (Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * f);
        int b = (int) (Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * f);
        return Color.argb(a, r, g, b);
    }
}
