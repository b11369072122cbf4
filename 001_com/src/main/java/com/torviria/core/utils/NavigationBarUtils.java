package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Navigation bar measures for the kit's bottom widgets.
 */
public final class NavigationBarUtils {

    private NavigationBarUtils() {
    }

    /** Height of the navigation bar in px as the system declares it; 0 when it declares none. */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
