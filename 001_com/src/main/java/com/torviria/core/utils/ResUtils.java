/*
 * Routes the widget library's lookups of colours, dimensions, integers, resource ids and typed
 * values to the context's Resources or to other helpers, converts dp and px, and reads system
 * properties.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemProperties;
import android.util.TypedValue;

/** Resource, colour and unit helpers of the widget library. */
public class ResUtils {

    public static int getColor(Context context, int colorResId) {
        return DeviceStateUtils.getColorValue(context, colorResId);
    }

    public static int getDimensionPixelSize(Context context, int dimenResId) {
        // The framework rounds the dimension to whole pixels, so fractional dimens come back as
        // integers.
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    public static int getInteger(Context context, int integerResId) {
        return context.getResources().getInteger(integerResId);
    }

    /** {@code color} with its alpha replaced by {@code alpha} (0..255). */
    public static int getColorWithAlpha(int color, int alpha) {
        // Alpha is clamped before use, so 300 becomes 255 and -5 becomes 0, while the red, green
        // and blue channels of color are kept as they are.
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int pxToDp(int px) {
        return DensityUtils2.px2dp(px);
    }

    public static int dp2Px(int dp) {
        return DensityUtils2.dp2px(dp);
    }

    public static String getSystemProperty(String key, String def) {
        // Any Throwable from the property read, including a missing class or method at run time,
        // returns def.
        try {
            return SystemProperties.get(key, def);
        } catch (Throwable t) {
            return def;
        }
    }

    public static int getIdentifier(Context context, String name, String type, String pkg) {
        // Yields 0 when context or name is null or the lookup throws.
        return ResourceIdUtils.getIdentifier(context, name, type, pkg);
    }

    public static TypedValue getTypedValue(Context context, int resId) {
        return DeviceStateUtils.getTypedValue(context, resId);
    }

    public static int getTypedValueUnit(TypedValue value) {
        return DeviceStateUtils.getTextSizeUnit(value);
    }

    public static float getTypedValueSize(TypedValue value) {
        return DeviceStateUtils.getTextSizeValue(value);
    }
}
