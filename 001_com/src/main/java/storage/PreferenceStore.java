package storage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Named preference files of the app. init keeps the storage context (device-protected above API
 * 28, see StorageContextHelper); get opens a file by name once and hands out the same store after.
 * Before init, get returns a store that reads nothing and stores nothing.
 */
public class PreferenceStore {
    private static Context sContext;
    private static final Map<String, PreferenceStore> STORES = new HashMap<>();

    private final PrefsWrapper prefs;

    private PreferenceStore(PrefsWrapper prefs) {
        this.prefs = prefs;
    }

    public static synchronized void init(Context context) {
        if (sContext == null && context != null) {
            sContext = StorageContextHelper.getStorageContext(context.getApplicationContext());
        }
    }

    public static synchronized PreferenceStore get(String name) {
        PreferenceStore store = STORES.get(name);
        if (store == null) {
            if (sContext == null) {
                return new PreferenceStore(null);
            }
            store = new PreferenceStore(new PrefsWrapper(sContext, name));
            STORES.put(name, store);
        }
        return store;
    }

    /**
     * Returns null when the key is not stored.
     */
    public String getString(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    public PreferenceStore putString(String key, String value) {
        if (prefs != null) {
            prefs.putString(key, value);
        }
        return this;
    }
}
