package com.torviria.widget.dialog;

import android.content.Context;

import com.torviria.core.utils.OsVersionUtils;

/**
 * Which dialog style the system asks for.
 */
public class StyleUtils {

    private StyleUtils() {
    }

    /**
     * The mask (mark) theme is a ROM dialog setting; no ROM here turns it on.
     */
    public static boolean useMarkTheme() {
        return false;
    }

    public static boolean isVosSystem(Context context) {
        return OsVersionUtils.isVos();
    }
}
