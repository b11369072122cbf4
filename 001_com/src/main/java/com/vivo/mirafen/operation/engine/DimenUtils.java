package com.vivo.mirafen.operation.engine;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Dimension conversions for the operation view engine: dp and sp to pixels with the context's
 * display metrics, and the screen width in pixels.
 */
public class DimenUtils {

    public static int dp2px(Context context, float dpValue) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(Context context, float spValue) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
