package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Locale;

/** Split-screen (docked window) state and layout direction. */
public class DockUtils {

    /** No docked window (WindowManager's DOCKED_INVALID). */
    public static final int DOCKED_INVALID = -1;

    /**
     * The side the docked window sits on (1 left, 2 top, 3 right, 4 bottom), asked of the window
     * manager service; {@link #DOCKED_INVALID} when there is none or it cannot be asked.
     */
    public static int getDockedSide(Context context) {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object wms = global.getMethod("getWindowManagerService").invoke(null);
            if (wms == null) {
                return DOCKED_INVALID;
            }
            Method m = wms.getClass().getMethod("getDockedStackSide");
            Object side = m.invoke(wms);
            return side instanceof Integer ? (Integer) side : DOCKED_INVALID;
        } catch (Throwable t) {
            return DOCKED_INVALID;
        }
    }

    /** Whether the activity behind {@code context} runs in split screen. */
    public static boolean isSplitScreenMode(Context context) {
        Activity activity = context == null ? null : VViewUtils.getActivityFromContext(context);
        return activity != null && activity.isInMultiWindowMode();
    }

    /** A window in split screen is docked. */
    public static boolean isDockEnabled(Context context) {
        return isSplitScreenMode(context);
    }

    /** Right-to-left layout for the default locale. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtl(Context context) {
        if (context == null) {
            return isRtl();
        }
        Configuration conf = context.getResources().getConfiguration();
        return conf.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
