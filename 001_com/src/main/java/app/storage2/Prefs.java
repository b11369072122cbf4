/*
 * Thin wrapper over one named SharedPreferences file, opened in private mode with the context that
 * PrefsManager supplies. Readers fall back to the caller's default when no preferences object is
 * held, and writers then do nothing.
 */
package app.storage2;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private SharedPreferences preferences;

    private Prefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static Prefs open(String name) {
        // If getContext returns null, this call throws NullPointerException rather than building a
        // Prefs.
        SharedPreferences sp = PrefsManager.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        Prefs prefs = new Prefs(sp);
        return prefs;
    }

    public int getInt(String key, int defValue) {
        int value = defValue;
        if (preferences != null) {
            value = preferences.getInt(key, defValue);
        }
        return value;
    }

    public String getString(String key, String defValue) {
        String value = defValue;
        if (preferences != null) {
            value = preferences.getString(key, defValue);
        }
        return value;
    }

    public boolean getBoolean(String key, boolean defValue) {
        boolean value = defValue;
        if (preferences != null) {
            value = preferences.getBoolean(key, defValue);
        }
        return value;
    }

    /**
     * Each put opens its own editor for a single key and uses apply, so the change shows in memory
     * at once and reaches disk later in the background.
     */
    public void putInt2(String key, int value) {
        if (preferences != null) {
            preferences.edit().putInt(key, value).apply();
        }
    }

    public void putString2(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public void putBoolean2(String key, boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }
}
