package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

/** Short-named navigation bar checks of the widget library (see {@link NavigationBarUtils}). */
public class VNavigationBarUtils {

    /** Height of the navigation bar in px; 0 when the system declares none. */
    public static int getNavigationBarHeight(Context context) {
        return NavigationBarUtils.getNavigationBarHeight(context);
    }

    /** Whether the system shows a navigation bar at all (its own config_showNavigationBar). */
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }
}
