package utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colour helpers of the ad views: parsing the colour strings an ad carries (such as "#FF2D48"),
 * falling back to a default colour when the string is empty or not a colour, and setting a colour's
 * alpha.
 */
public class ColorUtils2 {

    /** Parses a colour string such as "#RRGGBB" or "#AARRGGBB"; an empty or invalid one yields {@code defaultColor}. */
    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public static int parseColorOr(String color, int defaultColor) {
        return parseColor(color, defaultColor);
    }

    public static int parseColorOrDefault(String color, int defaultColor) {
        return parseColor(color, defaultColor);
    }

    /** The colour with its alpha replaced by {@code alpha} (0 to 1, clamped). */
    public static int withAlpha(int color, float alpha) {
        float clamped = Math.max(0f, Math.min(1f, alpha));
        return withAlpha(color, Math.round(clamped * 255f));
    }

    /** The colour with its alpha replaced by {@code alpha} (0 to 255, clamped). */
    public static int withAlpha(int color, int alpha) {
        int clamped = Math.max(0, Math.min(255, alpha));
        return (color & 0x00FFFFFF) | (clamped << 24);
    }

    public static int applyAlpha(int color, float alpha) {
        return withAlpha(color, alpha);
    }

    public static int alphaColor(int color, float alpha) {
        return withAlpha(color, alpha);
    }
}
