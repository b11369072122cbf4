package com.vivo.mirafen.basemodules.util;

/**
 * The app's theme state as its views ask for it: night mode from the system setting
 * (NightModeManager) and the wallpaper's dark or light text style (WallpaperTextManager).
 */
public class ThemeManager {
    private static volatile ThemeManager instance;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    public boolean isNightMode() {
        return NightModeManager.getInstance().isNightMode();
    }

    public boolean isDarkMode() {
        return isNightMode();
    }

    /** The navigation bar is drawn dark (with light buttons) in night mode. */
    public boolean isDarkNavigationBar() {
        return isNightMode();
    }

    public boolean isDarkStyle() {
        return WallpaperTextManager.getInstance().isDarkStyle();
    }

    /** A new wallpaper's text style: the views registered for wallpaper text colours follow it. */
    public void onNewWallpaperPrepared(boolean darkStyle) {
        WallpaperTextManager.getInstance().onNewWallpaperPrepared(darkStyle);
    }
}
