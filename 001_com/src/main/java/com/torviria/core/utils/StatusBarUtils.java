package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

/** Height of the system status bar. */
public class StatusBarUtils {

    /** The framework's status_bar_height in pixels, 0 when it cannot be read. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id == 0) {
            return 0;
        }
        try {
            return res.getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }
}
