/*
 * Stores single values in the private shared-preferences file "ume_data", picking the typed getter
 * or putter from the simple class name of the value passed; getParam treats that value as the
 * default, and every write uses commit, which blocks until the file is written.
 */
package com.norsabex.android.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {
    private static final String FILE_NAME = "ume_data";

    /**
     * obj must not be null because its class selects the getter; a type other than String,
     * Integer, Boolean, Float or Long, such as Double, returns null without reading.
     */
    public static Object getParam(Context context, String str, Object obj) {
        String simpleName = obj.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, 0);
        if ("String".equals(simpleName)) {
            return sharedPreferences.getString(str, (String) obj);
        } else if ("Integer".equals(simpleName)) {
            return sharedPreferences.getInt(str, ((Integer) obj).intValue());
        } else if ("Boolean".equals(simpleName)) {
            return sharedPreferences.getBoolean(str, ((Boolean) obj).booleanValue());
        } else if ("Float".equals(simpleName)) {
            return sharedPreferences.getFloat(str, ((Float) obj).floatValue());
        } else if ("Long".equals(simpleName)) {
            return sharedPreferences.getLong(str, ((Long) obj).longValue());
        } else {
            return null;
        }
    }

    public static void setParam(Context context, String str, Object obj) {
        String simpleName = obj.getClass().getSimpleName();
        SharedPreferences.Editor edit = context.getSharedPreferences(FILE_NAME, 0).edit();
        if ("String".equals(simpleName)) {
            edit.putString(str, (String) obj);
        } else if ("Integer".equals(simpleName)) {
            edit.putInt(str, ((Integer) obj).intValue());
        } else if ("Boolean".equals(simpleName)) {
            edit.putBoolean(str, ((Boolean) obj).booleanValue());
        } else if ("Float".equals(simpleName)) {
            edit.putFloat(str, ((Float) obj).floatValue());
        } else if ("Long".equals(simpleName)) {
            edit.putLong(str, ((Long) obj).longValue());
        }
        // Reached even for an unsupported type, in which case an empty edit is committed and
        // nothing is stored.
        edit.commit();
    }

    public static void clear(Context context) {
        context.getSharedPreferences(FILE_NAME, 0).edit().clear().commit();
    }

    /**
     * Removes just the one key str, whereas clear empties the whole file.
     */
    public static void clearAll(Context context, String str) {
        SharedPreferences.Editor edit = context.getSharedPreferences(FILE_NAME, 0).edit();
        edit.remove(str);
        edit.commit();
    }

}
