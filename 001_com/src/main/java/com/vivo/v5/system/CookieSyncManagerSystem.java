package com.vivo.v5.system;

import android.webkit.CookieManager;

import com.vivo.v5.interfaces.ICookieSyncManager;

/**
 * Serves ICookieSyncManager over the platform: the platform CookieManager writes its store with
 * flush, which replaces the deprecated CookieSyncManager.
 */
public final class CookieSyncManagerSystem implements ICookieSyncManager {
    private static CookieSyncManagerSystem instance;

    public static synchronized CookieSyncManagerSystem getInstance() {
        if (instance == null) {
            instance = new CookieSyncManagerSystem();
        }
        return instance;
    }

    private CookieSyncManagerSystem() {
    }

    @Override
    public final void sync() {
        CookieManager.getInstance().flush();
    }

    @Override
    public final void startSync() {
    }

    @Override
    public final void stopSync() {
    }

    @Override
    public final void resetSync() {
    }
}
