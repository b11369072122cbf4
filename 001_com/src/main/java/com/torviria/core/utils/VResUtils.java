package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Short-named resource lookups of the widget library. */
public class VResUtils {

    /** Colour of {@code colorResId}; 0 for an invalid id. */
    public static int e(Context context, int colorResId) {
        return DeviceStateUtils.getColorValue(context, colorResId);
    }

    /** Colour state list of {@code colorResId}; null for an invalid id. */
    public static ColorStateList f(Context context, int colorResId) {
        if (context == null || !DeviceStateUtils.isValidResId(colorResId)) {
            return null;
        }
        return context.getResources().getColorStateList(colorResId, context.getTheme());
    }

    /** Dimension of {@code dimenResId} as a pixel offset (truncated). */
    public static int h(Context context, int dimenResId) {
        return context.getResources().getDimensionPixelOffset(dimenResId);
    }

    /** Dimension of {@code dimenResId} as a pixel size (rounded, at least 1 when non-zero). */
    public static int i(Context context, int dimenResId) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    /** {@code dp} in pixels of the system's display (rounded). */
    public static int b(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Drawable of {@code drawableResId}; null for an invalid id. */
    public static Drawable k(Context context, int drawableResId) {
        if (context == null || !DeviceStateUtils.isValidResId(drawableResId)) {
            return null;
        }
        return context.getDrawable(drawableResId);
    }

    /** Id of resource {@code pkg:type/name}, 0 when there is none. */
    public static int q(Context context, String name, String type, String pkg) {
        return ResourceIdUtils.getIdentifier(context, name, type, pkg);
    }

    public static String t(Context context, int stringResId) {
        return DeviceStateUtils.getString(context, stringResId);
    }
}
