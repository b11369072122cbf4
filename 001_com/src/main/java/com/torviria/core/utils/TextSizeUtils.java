package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps a text view's size at most that of a font level; a fractional level lies between the
 * scales of the two whole levels around it.
 */
public class TextSizeUtils {

    /** Per view: the size before limiting and the size set by the last limit. */
    private static final Map<TextView, float[]> sLimited = new WeakHashMap<>();

    public static void limitFontSize(Context context, TextView textView, float maxLevel) {
        if (context == null || textView == null) {
            return;
        }
        int lower = (int) Math.floor(maxLevel);
        float lowerScale = TextViewUtils.getFontSizeScale(context, lower);
        float upperScale = TextViewUtils.getFontSizeScale(context, lower + 1);
        float max = lowerScale + (upperScale - lowerScale) * (maxLevel - lower);
        float scale = context.getResources().getConfiguration().fontScale;

        float current = textView.getTextSize();
        float[] sizes = sLimited.get(textView);
        float original = sizes != null && sizes[1] == current ? sizes[0] : current;
        float limited = scale > max && scale > 0 ? original / scale * max : original;
        sLimited.put(textView, new float[] {original, limited});
        if (limited != current) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, limited);
        }
    }
}
