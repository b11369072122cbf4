/*
 * Reads and writes single preference values, choosing the typed SharedPreferences getter or setter
 * from the runtime type of the supplied default or value. The overloads without a file name use
 * the default preferences file, and those with a name use that named file in private mode. Both
 * pairs branch the same way, and writes go through apply, which updates memory at once and
 * persists in the background.
 */
package com.norsabex.flightsdk.controller.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePrefsUtils {
    private static final String TAG = "SharePrefsUtils";

    /**
     * The type of defValue decides the getter: defValue 5 calls getInt(key, 5), while a Double
     * such as 1.5, or null, falls to the last branch and reads a String with null as its default,
     * ignoring defValue.
     */
    public static Object getDefSharedPrefValue(Context context, String key, Object defValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (defValue instanceof String) {
            return sharedPreferences.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defValue);
        } else {
            return sharedPreferences.getString(key, null);
        }
    }

    /**
     * Types other than the five handled are stored as their toString text, so a Double 1.5 is
     * saved as the String "1.5" and must be read back with a String default; a null value throws
     * NullPointerException at toString.
     */
    public static void putDefSharedPrefValue(Context context, String key, Object value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else {
            edit.putString(key, value.toString());
        }
        edit.apply();// 提交修改
    }


    /**
     * Same branching as the default-file getter, but against the file given by name, opened with
     * MODE_PRIVATE.
     */
    public static Object getDefSharedPrefValue(Context context, String name, String key, Object defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (defValue instanceof String) {
            return sharedPreferences.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defValue);
        } else {
            return sharedPreferences.getString(key, null);
        }
    }

    /**
     * Mirrors the default-file writer for the named file, including the toString fallback for
     * other types.
     */
    public static void putDefSharedPrefValue(Context context, String name, String key, Object value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else {
            edit.putString(key, value.toString());
        }
        edit.apply();// 提交修改
    }
}
