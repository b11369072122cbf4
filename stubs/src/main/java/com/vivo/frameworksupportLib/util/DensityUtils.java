// Stand-in for the vivo framework-support library (com.vivo.frameworksupportLib; no registry serves it; its widgets stand in the tree):
// dp/sp to pixels with the context's display metrics (rounded).
package com.vivo.frameworksupportLib.util;

import android.content.Context;
import android.util.TypedValue;

public final class DensityUtils {
    private DensityUtils() { }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int spToPx(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }
}
