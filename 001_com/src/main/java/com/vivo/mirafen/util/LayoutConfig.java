package com.vivo.mirafen.util;

import utils.ScreenUtils;

/**
 * Layout measures of the board that depend on the screen's system bars.
 */
public class LayoutConfig {
    private static volatile LayoutConfig sInstance;

    private LayoutConfig() {
    }

    public static LayoutConfig getInstance() {
        if (sInstance == null) {
            synchronized (LayoutConfig.class) {
                if (sInstance == null) {
                    sInstance = new LayoutConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Height of the navigation bar in px as the system declares it.
     */
    public int getNavigationBarHeight() {
        return ScreenUtils.getNavigationBarHeight();
    }

    /**
     * True when the system has a navigation bar, so it takes room at the bottom of the screen.
     */
    public boolean isNavigationBarVisible() {
        return getNavigationBarHeight() > 0;
    }
}
