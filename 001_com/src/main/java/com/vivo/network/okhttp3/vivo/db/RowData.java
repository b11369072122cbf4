/*
 * Holds one row's values by column name and reads them back by name or by insertion index,
 * converting on read. Every typed getter goes through getString, which turns the stored value into
 * text with String.valueOf. Numeric getters parse that text with Double.parseDouble and cast the
 * result down, and booleans read it as an int compared with zero. Missing keys, null values,
 * indexes past the end and unparsable text all return the default.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** SQLite data holder, is not thread safe. */
public class RowData {
    private static final String TAG = "RowData";

    private LinkedHashMap<String, Object> mValues = new LinkedHashMap<>();
    /**
     * Keys in put order, including repeats, so index reads follow insertion order. Putting a key
     * twice adds a second index that points at the same, latest value.
     */
    private ArrayList<String> mKeys = new ArrayList<>();

    public void put(String key, Object value) {
        mValues.put(key, value);
        mKeys.add(key);
    }

    public boolean getBoolean(int index) {
        return getBoolean(index, false);
    }

    public double getDouble(int index) {
        return getDouble(index, -1);
    }

    public float getFloat(int index) {
        return getFloat(index, -1);
    }

    public int getInt(int index) {
        return getInt(index, -1);
    }

    public long getLong(int index) {
        return getLong(index, -1);
    }

    public String getString(int index) {
        return getString(index, "");
    }

    public boolean getBoolean(int index, boolean defaultValue) {
        // An index at or past the number of puts returns the default; otherwise the key at that
        // position is read by name.
        if (index >= mKeys.size()) {
            return defaultValue;
        }

        return getBoolean(mKeys.get(index), defaultValue);
    }

    public double getDouble(int index, double defaultValue) {
        if (index >= mKeys.size()) {
            return defaultValue;
        }

        return getDouble(mKeys.get(index), defaultValue);
    }

    public float getFloat(int index, float defaultValue) {
        if (index >= mKeys.size()) {
            return defaultValue;
        }

        return getFloat(mKeys.get(index), defaultValue);
    }

    public int getInt(int index, int defaultValue) {
        if (index >= mKeys.size()) {
            return defaultValue;
        }

        return getInt(mKeys.get(index), defaultValue);
    }

    public long getLong(int index, long defaultValue) {
        if (index >= mKeys.size()) {
            return defaultValue;
        }

        return getLong(mKeys.get(index), defaultValue);
    }

    public String getString(int index, String defaultValue) {
        if (index >= mKeys.size()) {
            return defaultValue;
        }

        return getString(mKeys.get(index), defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public double getDouble(String key) {
        return getDouble(key, -1);
    }

    public float getFloat(String key) {
        return getFloat(key, -1);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public long getLong(String key) {
        return getLong(key, -1);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (key == null) {
            return defaultValue;
        }

        // The default is passed as 1 or 0, so a missing key returns it unchanged. A stored 2 reads
        // as true, and a stored 0 reads as false.
        return getInt(key, defaultValue ? 1 : 0) != 0;
    }

    public double getDouble(String key, double defaultValue) {
        if (key == null) {
            return defaultValue;
        }

        // The default is passed as text so a missing key parses back to it. Example: default -1
        // gives "-1.0", which parses to -1.0. Parse failures are logged and also return the
        // default.
        String res = getString(key, String.valueOf(defaultValue));
        if (!TextUtils.isEmpty(res)) {
            try {
                return Double.parseDouble(res);
            } catch (Throwable e) {
                LogUtils.e(TAG, e);
            }
        }

        return defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        if (key == null) {
            return defaultValue;
        }

        return (float) getDouble(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        if (key == null) {
            return defaultValue;
        }

        // The cast truncates toward zero: a stored "3.7" reads as 3, and a stored "-2.9" reads as
        // -2.
        return (int) getDouble(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        if (key == null) {
            return defaultValue;
        }

        return (long) getDouble(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        if (key == null) {
            return defaultValue;
        }

        // A null value is treated the same as a missing key.
        Object obj = mValues.get(key);
        if (obj != null) {
            return String.valueOf(obj);
        }

        return defaultValue;
    }
}
