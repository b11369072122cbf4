package com.quadedor.vv.ad.view;

import android.content.Context;

import com.torviria.core.utils.VThemeIconUtils;

import appcontext.AppContextHolder;

/** The system theme colour the ad cards follow when the user turned theme colours on. */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public boolean isThemeEnabled() {
        return VThemeIconUtils.isThemeColorEnabled(AppContextHolder.get());
    }

    /** The theme's main colour; defaultColor when theme colours are off or there is no context. */
    public int getThemeColor(int defaultColor) {
        Context context = AppContextHolder.get();
        if (context == null || !isThemeEnabled()) {
            return defaultColor;
        }
        return VThemeIconUtils.getThemeMainColor(context);
    }
}
