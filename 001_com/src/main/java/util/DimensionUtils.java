/*
 * Converts dimensions for a display. dp and sp use Android's TypedValue, and five extra unit
 * codes, 6 to 10, divide by density or scale by the screen size relative to a 720×1280 design at
 * density 2. The width and height scales are worked out once from the current display metrics and
 * then kept in static fields.
 */
package util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 用于单位转换
 */
public class DimensionUtils {

    /**
     * Null until first requested, then fixed for the life of the process, so later changes to the
     * display size are not reflected.
     */
    public volatile static Float widthScale = null;
    public volatile static Float heightScale = null;

    private static float applyUnit(Context context, int unit, float value, DisplayMetrics metrics) {

        // units 6-10 are custom density- and screen-scaled units
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_DIP:
            case TypedValue.COMPLEX_UNIT_SP:
                return TypedValue.applyDimension(unit, value, metrics);
            case 6:
                // Code 6 turns pixels back into dp. For example, 30px at density 3 gives 10.
                return value / metrics.density;
            case 7:
                return value / metrics.scaledDensity;
            case 8:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * getHeightScale(context), metrics);
            case 9:
                // Code 9 multiplies by the height scale with no density conversion.
                return value * getHeightScale(context);
            case 10:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * getWidthScale(context), metrics);
        }
        // Unknown unit codes give 0.
        return 0;
    }

    public static int dpToPx(Context context, float dpValue) {
        // The cast truncates: 10dp at density 2.75 is 27.5, which becomes 27px.
        return (int) applyUnit(context, TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }


    /**
     * 根据Context获取dx的dpi值
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * dx高度缩放
     */
    public static float getHeightScale(Context context) {
        if (heightScale == null) {
            // Screen height relative to 1280 at density 2. For example, 2400px at density 3 gives
            // 4800 / 3840 = 1.25.
            heightScale = 2 * getScreenHeight(context) / (1280 * getDensity(context));
        }
        return heightScale;
    }

    /**
     * dx宽度缩放
     */
    public static float getWidthScale(Context context) {
        if (widthScale == null) {
            // Screen width relative to 720 at density 2. For example, 1080px at density 3 gives
            // 2160 / 2160 = 1.0.
            widthScale = 2 * getScreenWidth(context) / (720 * getDensity(context));
        }
        return widthScale;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int spToPx(Context context, float spValue) {
        return (int) applyUnit(context, TypedValue.COMPLEX_UNIT_SP, spValue
                , context.getResources().getDisplayMetrics());
    }


}
