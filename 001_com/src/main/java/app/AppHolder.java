package app;

import com.tencent.mmkv.MMKV;

/**
 * Holds the key-value store the video side keeps its small settings in (counters, times, cached
 * ids). Call after MMKV.initialize.
 */
public class AppHolder {
    private static final String STORE_ID = "vv_preferences";
    private static final AppHolder INSTANCE = new AppHolder();

    private volatile MMKV mPreferences;

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public MMKV getPreferences() {
        MMKV prefs = mPreferences;
        if (prefs == null) {
            synchronized (this) {
                if (mPreferences == null) {
                    mPreferences = MMKV.mmkvWithID(STORE_ID);
                }
                prefs = mPreferences;
            }
        }
        return prefs;
    }
}
