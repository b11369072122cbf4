package com.vivo.mirafen.basemodules.util;

/**
 * Night-mode state of the system setting "vivo_nightmode_used", as the app's views read it. The
 * cached state, the settings observer and the refresh event live in ThemeManager2 (the same
 * manager, tagged "NightModeManager"), so every caller shares one state and one observer.
 */
public class NightModeManager {
    private static volatile NightModeManager instance;

    private NightModeManager() {
    }

    public static NightModeManager getInstance() {
        if (instance == null) {
            synchronized (NightModeManager.class) {
                if (instance == null) {
                    instance = new NightModeManager();
                }
            }
        }
        return instance;
    }

    /**
     * The cached state; the setting is read only on first use and when the observer fires.
     */
    public boolean isNightMode() {
        return ThemeManager2.getInstance().isNightMode();
    }

    public boolean getNightMode() {
        return isNightMode();
    }

    /**
     * Re-reads the setting on every call rather than trusting the cache; no refresh event is posted.
     */
    public boolean isNightModeOn() {
        ThemeManager2.getInstance().updateNightModeState(false);
        return isNightMode();
    }

    /**
     * Re-reads the setting; with isNeedRefreshNow the cards are told to refresh when the state changed.
     */
    public void updateNightModeState(boolean isNeedRefreshNow) {
        ThemeManager2.getInstance().updateNightModeState(isNeedRefreshNow);
    }

    public void updateNightMode() {
        updateNightModeState(true);
    }

    public void registerObserver() {
        ThemeManager2.getInstance().registerObserver();
    }

    public void unregisterObserver() {
        ThemeManager2.getInstance().unregisterObserver();
    }
}
