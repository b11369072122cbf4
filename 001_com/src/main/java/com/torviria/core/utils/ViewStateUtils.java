/*
 * Tells whether a context's configuration is night, and hands a view and mode to
 * CanvasUtils.setNightMode; setMode and setState forward identically.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/** Day/night state and the night-mode handling of views (see {@link CanvasUtils#setNightMode}). */
public class ViewStateUtils {

    public static boolean isNightMode(Context context) {
        // A null context counts as day; only UI_MODE_NIGHT_YES gives true.
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void setMode(View view, int mode) {
        CanvasUtils.setNightMode(view, mode);
    }

    public static void setState(View view, int mode) {
        CanvasUtils.setNightMode(view, mode);
    }
}
