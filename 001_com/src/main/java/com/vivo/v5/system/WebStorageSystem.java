/*
 * Deletes page storage, either all of it or one origin's, through the platform WebStorage
 * singleton. The adapter is a lazily made shared instance with no state.
 */
package com.vivo.v5.system;

import android.webkit.WebStorage;

import com.vivo.v5.interfaces.IWebStorage;

/**
 * Serves IWebStorage over the platform WebStorage.
 */
public final class WebStorageSystem implements IWebStorage {
    private static WebStorageSystem instance;

    /**
     * The class-level lock keeps first creation to a single instance.
     */
    public static synchronized WebStorageSystem getInstance() {
        if (instance == null) {
            instance = new WebStorageSystem();
        }
        return instance;
    }

    private WebStorageSystem() {
    }

    @Override
    public final void deleteAllData() {
        WebStorage.getInstance().deleteAllData();
    }

    @Override
    public final void deleteOrigin(String origin) {
        WebStorage.getInstance().deleteOrigin(origin);
    }
}
