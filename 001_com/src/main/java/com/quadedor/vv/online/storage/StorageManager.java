package com.quadedor.vv.online.storage;

import com.tencent.mmkv.MMKV;

/**
 * The key-value store of the online pages (e.g. the right holder's and agent's details a complaint
 * saved for the next one). Call after MMKV.initialize.
 */
public class StorageManager {
    private static final String STORE_ID = "vv_online_storage";
    private static final StorageManager INSTANCE = new StorageManager();

    private volatile MMKV preferences;

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public MMKV getPreferences() {
        MMKV prefs = preferences;
        if (prefs == null) {
            synchronized (this) {
                if (preferences == null) {
                    preferences = MMKV.mmkvWithID(STORE_ID);
                }
                prefs = preferences;
            }
        }
        return prefs;
    }
}
