/*
 * Keeps process-wide key/value settings in a singleton and pushes changes to listeners, each of
 * which declares the keys it watches. A write stores the value and then calls every listener whose
 * sorted filter keys contain that key. Registering a listener sorts and stores its keys, then
 * replays the current values for those keys at once. Reads cast the stored value to the requested
 * type, or return a default when the key is absent.
 */
package settings.store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SettingsStore {

    /**
     * 值改变的监听接口。
     */
    public interface ValueListener {
        String[] filterKeys();

        void onValueUpdate(String key ,Object value);
    }

    /**
     * Concurrent collections let reads, writes and listener changes come from different threads
     * without extra locking.
     */
    private Map<String, Object> values = new ConcurrentHashMap<>();
    private Map<ValueListener, String[]> filterKeysByListener = new ConcurrentHashMap<>();
    private List<ValueListener> listeners = new CopyOnWriteArrayList<>();

    private static SettingsStore instance;

    private void notifyListeners(String key, Object value) {
        // Matching listeners are collected first and called afterwards, so callbacks run only
        // after the scan.
        List<ValueListener> matched = new ArrayList<>();
        for (ValueListener valueListener : listeners) {
            if (matchesKeys(filterKeysByListener.get(valueListener), key)) {
                matched.add(valueListener);
            }
        }
        for (ValueListener listener : matched) {
            listener.onValueUpdate(key, value);
        }
    }

    private void dispatchCurrentValues(ValueListener listener) {
        for (String key : values.keySet()) {
            if (matchesKeys(filterKeysByListener.get(listener), key)) {
                Object value = values.get(key);
                listener.onValueUpdate(key, value);
            }
        }
    }

    private boolean matchesKeys(String[] keys, String target) {
        // Binary search needs sorted keys, which registerListener provides; a null or empty filter
        // matches nothing.
        return keys != null && keys.length > 0 && Arrays.binarySearch(keys, target) >= 0;
    }

    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }

    private void putAndNotify(String key, Object value) {
        putValue(key, value, true);
    }

    private void putValue(String key, Object value, boolean needNotify) {
        values.put(key, value);
        if (needNotify) {
            notifyListeners(key, value);
        }
    }

    public <T> T getValue(String key) {
        Object value = values.get(key);
        if (value != null) {
            // The cast is unchecked, so a value of another type fails only where the caller
            // assigns it, as with getBoolean on a key written by putInt.
            return (T) value;
        } else {
            return null;
        }
    }

    public boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defValue) {
        Boolean value = getValue(key);
        if (value == null) {
            return defValue;
        } else {
            return value.booleanValue();
        }
    }

    public int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    public int getIntOrDefault(String key, int defValue) {
        Integer value = getValue(key);
        if (value == null) {
            return defValue;
        } else {
            return value.intValue();
        }
    }

    public void putBoolean(String key, boolean value) {
        putAndNotify(key, value);
    }

    public void putInt(String key, int value) {
        putAndNotify(key, value);
    }

    /**
     * 注册监听。 注意：注册后会立刻通知当前的值
     */
    public void registerListener(ValueListener listener) {
        // A listener that is already registered is ignored, so it is not replayed a second time.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // filterKeys must not return null, since sorting would throw; the returned array is sorted
        // in place and kept.
        String[] keys = listener.filterKeys();
        Arrays.sort(keys);
        filterKeysByListener.put(listener, keys);
        dispatchCurrentValues(listener);
    }

    public void unregisterListener(ValueListener listener) {
        // Unregistering a listener that was never added does nothing.
        filterKeysByListener.remove(listener);
        listeners.remove(listener);
    }
}
