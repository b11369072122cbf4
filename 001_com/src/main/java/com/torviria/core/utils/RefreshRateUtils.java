package com.torviria.core.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.vivo.mirafen.basemodules.util.AppContextProvider;

/**
 * Refresh rate of the default display, in frames per second.
 */
public class RefreshRateUtils {

    private RefreshRateUtils() {
    }

    /**
     * Falls back to 60 when no display can be read.
     */
    public static float getRefreshRate() {
        Context context = AppContextProvider.getContext();
        DisplayManager displayManager = context == null ? null
                : (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display display = displayManager == null ? null : displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        if (display == null || display.getRefreshRate() <= 0f) {
            return 60f;
        }
        return display.getRefreshRate();
    }
}
