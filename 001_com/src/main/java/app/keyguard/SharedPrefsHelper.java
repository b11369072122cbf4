/*
 * Writes and reads SharedPreferences values by type, treating a null preferences object as absent.
 */
package app.keyguard;

import android.content.SharedPreferences;

public class SharedPrefsHelper {

    public static void putValue(SharedPreferences prefs, String key, Object value) {
        // A null prefs, key or value writes nothing.
        if (prefs == null || key == null || value == null) {
            return;
        }
        // Each supported type is written through its own editor with apply, which saves
        // asynchronously; any other type, such as Double or a Set, throws.
        if (value instanceof Integer) {
            prefs.edit().putInt(key, (int) value).apply();
        } else if (value instanceof Long) {
            prefs.edit().putLong(key, (long) value).apply();
        } else if (value instanceof String) {
            prefs.edit().putString(key, (String) value).apply();
        } else if (value instanceof Boolean) {
            prefs.edit().putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof Float) {
            prefs.edit().putFloat(key, (Float) value).apply();
        } else {
            throw new IllegalArgumentException("Unknown type! value = " + value);
        }
    }

    public static int getInt(SharedPreferences preferences, String key, int defValue) {
        // Null preferences return defValue, as does a missing key.
        return preferences != null ? preferences.getInt(key, defValue) : defValue;
    }

    public static long getLong(SharedPreferences preferences, String key, long defValue) {
        return preferences != null ? preferences.getLong(key, defValue) : defValue;
    }

}
