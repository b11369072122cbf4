package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.util.TypedValue;

/**
 * Size helpers of the tips popup.
 */
final class TipsUtils {

    private TipsUtils() {
    }

    /**
     * {@code dp} in pixels for the context's display, rounded to the nearest pixel.
     */
    static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
