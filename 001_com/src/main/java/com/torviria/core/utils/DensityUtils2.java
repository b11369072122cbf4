package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/** dp/px/sp conversions of the widget library; without a context the system density is used. */
public class DensityUtils2 {

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return Math.round(dp * density());
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2Px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2PxWithContext(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** dp to px at the default density (160 dpi steps ignored): the value scaled by 1 px per dp * density, rounded down. */
    public static int dpToPxFixed(float dp) {
        return (int) (dp * density());
    }

    public static int px2dp(float px) {
        return Math.round(px / density());
    }

    public static int pxToDp(float px) {
        return px2dp(px);
    }

    public static float toDp(float px) {
        return px / density();
    }

    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
