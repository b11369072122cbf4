/*
 * Builds rectangular linear-gradient drawables from two colours, either diagonally from top-left
 * to bottom-right or from top to bottom. The colours come straight from the caller, from a
 * two-element array, or from a Palette's light-muted and muted swatches. Wherever a source is
 * missing, the fixed default start and end colours fill in. getPaletteColors and
 * createGradientFromColors settle on a start and end pair, and createGradient turns that pair into
 * a new drawable on each call.
 */
package com.quadedor.news.base.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

public class GradientUtils {

    private static final int DEFAULT_COLOR_START = 0xFF7DC3CB;
    private static final int DEFAULT_COLOR_END = 0xFF012142;

    private static Drawable createGradient(int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{startColor, endColor});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return drawable;
    }

    public static Drawable createVerticalGradient(int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return drawable;
    }

    public static Drawable createPaletteGradient(@Nullable Palette palette) {
        int[] colors = getPaletteColors(palette);
        return createGradient(colors[0], colors[1]);
    }

    public static Drawable createGradientFromColors(int[] colors) {
        int startColor = DEFAULT_COLOR_START;
        int endColor = DEFAULT_COLOR_END;

        // Needs at least two entries: a null, empty or one-element array keeps both defaults, and
        // any entries past index 1 are ignored.
        if (colors != null && colors.length > 1) {
            startColor = colors[0];
            endColor = colors[1];
        }

        return createGradient(startColor, endColor);
    }

    public static int[] getPaletteColors(Palette palette) {
        int startColor = DEFAULT_COLOR_START;
        int endColor = DEFAULT_COLOR_END;

        // Each swatch falls back on its own, so a palette with only a muted swatch gives the
        // default start colour and the swatch's colour as the end.
        if (palette != null) {
            Palette.Swatch lightMutedSwatch = palette.getLightMutedSwatch();
            Palette.Swatch mutedSwatch = palette.getMutedSwatch();

            if (lightMutedSwatch != null) {
                startColor = lightMutedSwatch.getRgb();
            }
            if (mutedSwatch != null) {
                endColor = mutedSwatch.getRgb();
            }
        }

        return new int[]{startColor, endColor};
    }
}
