// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// the values a receiver group shares (key -> value); a put tells the listeners whose filterKeys hold the key.
package com.kk.taurus.playerbase.receiver;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupValue {
    public interface IOnGroupValueUpdateListener {
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }

    private static final Object NULL = new Object();
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<IOnGroupValueUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public void registerOnGroupValueUpdateListener(IOnGroupValueUpdateListener listener) {
        if (listener == null || !listeners.addIfAbsent(listener)) return;
        // A new listener hears the current values of its keys at once.
        String[] keys = listener.filterKeys();
        if (keys == null) return;
        for (String key : keys) {
            Object v = key == null ? null : values.get(key);
            if (v != null) listener.onValueUpdate(key, v == NULL ? null : v);
        }
    }

    public void unregisterOnGroupValueUpdateListener(IOnGroupValueUpdateListener listener) { listeners.remove(listener); }

    public void putObject(String key, Object value) { putObject(key, value, true); }

    public void putObject(String key, Object value, boolean notifyUpdate) {
        if (key == null) return;
        values.put(key, value == null ? NULL : value);
        if (!notifyUpdate) return;
        for (IOnGroupValueUpdateListener l : listeners) {
            String[] keys = l.filterKeys();
            if (keys != null && Arrays.asList(keys).contains(key)) l.onValueUpdate(key, value);
        }
    }

    public void putBoolean(String key, boolean value) { putObject(key, value); }
    public void putBoolean(String key, boolean value, boolean notifyUpdate) { putObject(key, value, notifyUpdate); }
    public void putInt(String key, int value) { putObject(key, value); }
    public void putLong(String key, long value) { putObject(key, value); }
    public void putFloat(String key, float value) { putObject(key, value); }
    public void putString(String key, String value) { putObject(key, value); }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        Object v = key == null ? null : values.get(key);
        return v == null || v == NULL ? null : (T) v;
    }

    public boolean getBoolean(String key) { return getBoolean(key, false); }

    public boolean getBoolean(String key, boolean def) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public int getInt(String key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public long getLong(String key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public String getString(String key) {
        Object v = get(key);
        return v == null ? null : v.toString();
    }

    public void clearValues() { values.clear(); }
}
