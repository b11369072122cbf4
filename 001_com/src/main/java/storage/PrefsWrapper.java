/*
 * Adapts one named, private SharedPreferences file behind the SharedPreferences interface while
 * adding chainable put methods. The constructor opens the file and creates a single editor. edit()
 * hands out that same editor, and each put writes through it and applies right away. Reads
 * delegate straight to the underlying preferences.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

import app.log4.LogUtil2;

public class PrefsWrapper implements SharedPreferences {
    private SharedPreferences prefs;
    /**
     * Created once and shared. Each put method's apply() also commits whatever other callers have
     * staged on the editor returned by edit().
     */
    private SharedPreferences.Editor editor;

    public PrefsWrapper(Context context, String name) {
        try {
            // If opening fails, the error is logged and both fields stay null. The put methods
            // then skip their writes.
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            editor = prefs.edit();
        } catch (Exception e) {
            LogUtil2.errorWithThrowable(e);
        }
    }

    @Override
    public Editor edit() {
        // Returns the shared editor rather than a new one, so edits staged here are applied by the
        // next put call or apply on it.
        return editor;
    }

    public PrefsWrapper putInt(String key, int value) {
        try {
            if (editor != null) {
                // apply() writes in memory at once and persists in the background. Any throwable
                // is logged and swallowed, so a failed write is not reported to the caller.
                editor.putInt(key, value).apply();
            }
        } catch (Throwable t) {
            LogUtil2.errorWithThrowable(t);
        }
        // Returning this lets calls chain, as in putInt(...).putLong(...).
        return this;
    }

    public PrefsWrapper putString(String key, @Nullable String value) {
        try {
            if (editor != null) {
                editor.putString(key, value).apply();
            }
        } catch (Throwable t) {
            LogUtil2.errorWithThrowable(t);
        }
        return this;
    }

    public PrefsWrapper putBoolean(String key, boolean value) {
        try {
            if (editor != null) {
                editor.putBoolean(key, value).apply();
            }
        } catch (Throwable t) {
            LogUtil2.errorWithThrowable(t);
        }
        return this;
    }

    /**
     * No float or string-set writer is offered; those go through edit().
     */
    public PrefsWrapper putLong(String key, long value) {
        try {
            if (editor != null) {
                editor.putLong(key, value).apply();
            }
        } catch (Throwable t) {
            LogUtil2.errorWithThrowable(t);
        }
        return this;
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return prefs.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
