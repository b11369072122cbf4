package compat;

import android.view.WindowManager;

/**
 * Window layout attributes set on dialog windows.
 */
public class WindowLayoutUtils {

    /**
     * Sets how the window is laid out around a display cutout (one of the
     * LAYOUT_IN_DISPLAY_CUTOUT_MODE_* values; 1 lays it out into the short-edge cutouts).
     */
    public static void applyLayoutFlag(WindowManager.LayoutParams lp, int cutoutMode) {
        if (lp != null) {
            lp.layoutInDisplayCutoutMode = cutoutMode;
        }
    }
}
