package com.vivo.mirafen.basemodules.util;

import android.content.Context;

/**
 * sharedPreference 通用工具类. The readers and writers with their per-key defaults stand in
 * PrefsUtils (whose log tag is "SharedPreferenceUtils"); this adds the short names that callers
 * use for the same stores. "setting" without a file name is the "mirafen_setting_prefs" file.
 */
public class SharedPreferenceUtils extends PrefsUtils {

    public static int getInt(final Context context, final String filename, final String key) {
        return getIntPreference(context, filename, key);
    }

    public static int getInt(final Context context, final String key) {
        return getSettingInt(context, key);
    }

    public static void putInt(final Context context, final String filename, final String key,
                              final int value) {
        putIntPreference(context, filename, key, value);
    }

    public static void putInt(final Context context, final String key, final int value) {
        setSettingInt(context, key, value);
    }

    public static boolean getBoolean(final Context context, final String filename, final String key) {
        return getBooleanPreference(context, filename, key);
    }

    public static void putBoolean(final Context context, final String filename, final String key,
                                  final boolean value) {
        putBooleanPreference(context, filename, key, value);
    }

    public static void setBooleanPreference(final Context context, final String filename,
                                            final String key, final boolean value) {
        putBooleanPreference(context, filename, key, value);
    }

    public static String getString(final Context context, final String filename, final String key) {
        return getStringPreference(context, filename, key);
    }

    public static String getSharedPreferenceString(final Context context, final String key) {
        return getSettingString(context, key);
    }

    public static boolean getSharedPreferenceBoolean(final Context context, final String key) {
        return getSettingBoolean(context, key);
    }

    public static void putValue(final Context context, final String key, final int value) {
        setSettingInt(context, key, value);
    }

    /**
     * Outside the main process the write goes through BaseUtils, as in setSettingIntCompat.
     */
    public static void putIntCompat(final Context context, final String key, final int value) {
        setSettingIntCompat(context, key, value);
    }

    public static int getIntCompat(final Context context, final String key) {
        return getSettingIntCompat(context, key);
    }
}
