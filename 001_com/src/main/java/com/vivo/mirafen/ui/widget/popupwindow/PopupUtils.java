/*
 * Pixel and clamping helpers read from the system display metrics, not the app's.
 */
package com.vivo.mirafen.ui.widget.popupwindow;

import android.content.res.Resources;

public class PopupUtils {
    /**
     * The result is truncated toward zero, e.g. 3 dp at density 2.75 gives 8 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }


    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Example: clamp(5, 0, 3) gives 3.
     */
    public static float clamp(float v, float min, float max) {
        return Math.min(Math.max(min, v), max);
    }
}
