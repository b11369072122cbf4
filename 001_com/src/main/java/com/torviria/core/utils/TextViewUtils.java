package com.torviria.core.utils;

import android.content.Context;
import android.os.SystemProperties;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Font size levels. The system font scale is one of seven levels (1 to 7, scales
 * {@link #FONT_SCALE_LEVELS}); a text "limited to level n" never grows past the scale of level n,
 * whatever the user picked. Sizes in px unless named sp.
 */
public class TextViewUtils {
    private static final String TAG = "TextViewUtils";
    /** Font scale of each level, level 1 first. */
    public static final float[] FONT_SCALE_LEVELS = {0.8f, 0.9f, 1.0f, 1.1f, 1.25f, 1.4f, 1.55f};

    /** Original and limited px size of each text limited so far, so limiting twice stays put. */
    private static final Map<TextView, float[]> sLimited = new WeakHashMap<>();

    public static String getSystemProperty(String key) {
        try {
            return SystemProperties.get(key, "");
        } catch (Throwable t) {
            return "";
        }
    }

    public static float[] getFontScaleLevels() {
        return FONT_SCALE_LEVELS.clone();
    }

    private static float fontScale(Context context) {
        return context != null ? context.getResources().getConfiguration().fontScale : 1f;
    }

    /** Scale of {@code level} (clamped to 1..7). */
    /** {@code value} in the given TypedValue.COMPLEX_UNIT_* unit, in pixels. */
    public static float convertDimension(Context context, int value, int unit) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    public static float getFontSizeScale(Context context, int level) {
        int i = Math.max(1, Math.min(FONT_SCALE_LEVELS.length, level)) - 1;
        return FONT_SCALE_LEVELS[i];
    }

    /** The level whose scale is nearest to the current font scale. */
    public static int getFontLevel(Context context) {
        float scale = fontScale(context);
        int best = 1;
        for (int i = 0; i < FONT_SCALE_LEVELS.length; i++) {
            if (Math.abs(FONT_SCALE_LEVELS[i] - scale) < Math.abs(FONT_SCALE_LEVELS[best - 1] - scale)) {
                best = i + 1;
            }
        }
        return best;
    }

    public static int getCurrentFontLevel(Context context) {
        return getFontLevel(context);
    }

    public static int getFontSizeLevel(Context context) {
        return getFontLevel(context);
    }

    public static boolean isFontLevelAbove(Context context, int level) {
        return getFontLevel(context) > level;
    }

    /** {@code size} (px at the current font scale) as it is at most at {@code maxLevel}. */
    public static float getLimitedTextSize(Context context, float size, int maxLevel) {
        float scale = fontScale(context);
        float max = getFontSizeScale(context, maxLevel);
        return scale > max && scale > 0 ? size / scale * max : size;
    }

    public static float getFontLimitedSize(Context context, int size, int maxLevel) {
        return getLimitedTextSize(context, size, maxLevel);
    }

    public static float getScaledSize(Context context, int size, int maxLevel) {
        return getLimitedTextSize(context, size, maxLevel);
    }

    public static float getFontLevelSize(Context context, int size, int maxLevel) {
        return getLimitedTextSize(context, size, maxLevel);
    }

    public static float limitFontSize(Context context, int size, int maxLevel) {
        return getLimitedTextSize(context, size, maxLevel);
    }

    /** Px size of {@code sp} at the current font scale, limited to {@code maxLevel}. */
    public static float calculateTextSize(Context context, float sp, int maxLevel) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
        return getLimitedTextSize(context, px, maxLevel);
    }

    public static void setScaledTextSize(Context context, TextView textView, float sp, int maxLevel) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, calculateTextSize(context, sp, maxLevel));
        }
    }

    /** Keeps the text size of {@code textView} at most that of {@code maxLevel}. */
    public static void limitFontSize(Context context, TextView textView, int maxLevel) {
        if (textView == null) {
            return;
        }
        float current = textView.getTextSize();
        float[] sizes = sLimited.get(textView);
        float original = sizes != null && sizes[1] == current ? sizes[0] : current;
        float limited = getLimitedTextSize(context, original, maxLevel);
        sLimited.put(textView, new float[] {original, limited});
        if (limited != current) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, limited);
        }
    }

    public static void limitFontSize(Context context, List<? extends TextView> textViews, int maxLevel) {
        if (textViews == null) {
            return;
        }
        for (TextView textView : textViews) {
            limitFontSize(context, textView, maxLevel);
        }
    }

    public static void limitTextSize(Context context, TextView textView, int maxLevel) {
        limitFontSize(context, textView, maxLevel);
    }

    public static void limitFontScale(Context context, TextView textView, int maxLevel) {
        limitFontSize(context, textView, maxLevel);
    }

    public static void setFontScaleLevel(Context context, TextView textView, int maxLevel) {
        limitFontSize(context, textView, maxLevel);
    }

    public static void applyFontScaleLevel(Context context, TextView textView, int maxLevel) {
        limitFontSize(context, textView, maxLevel);
    }

    public static void setTextStyleLevel(Context context, TextView textView, int maxLevel) {
        limitFontSize(context, textView, maxLevel);
    }

    /** Weight of {@code textView} (see {@link TextStyleUtils#convertFontWeight}). */
    public static void setTextWeight(Context context, TextView textView, int weight) {
        TextStyleUtils.setFontWeight(textView, weight);
    }
}
