/*
 * Converts dp and dimension resources to whole pixels, rounding dp by the display density. The
 * View and int overloads all go through dpToPx(Context, float).
 */
package com.vivo.hiboard.ui.widget.utils;

import android.content.Context;
import android.view.View;

/** dp and dimension resource conversions to pixels. */
public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        // Example: 2.5dp at density 3 gives 7.5, rounded to 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(View view, float dp) {
        return dpToPx(view.getContext(), dp);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dimenToPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
