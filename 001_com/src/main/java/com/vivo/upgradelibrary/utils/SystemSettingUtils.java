/*
 * Wraps the Settings.System read and write calls so that a null ContentResolver, an empty key or a
 * platform exception does not reach the caller. On those paths the getters return the supplied
 * default, or null for the one-argument string getter, and the putters do nothing. Failures are
 * only printed as stack traces.
 */
package com.vivo.upgradelibrary.utils;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 系统设置类
 *
 */
public class SystemSettingUtils {
    public static final String NULL_STRING = null;

    /**
     * 获取整型
     *
     * @param defaultValue 默认值
     */
    public static int getInt(ContentResolver cr, String strName, int defaultValue) {
        int result = defaultValue;
        if (cr == null || TextUtils.isEmpty(strName)) {
            return defaultValue;
        }
        try {
            // The three-argument platform getInt already returns defaultValue for a missing or
            // non-integer key, so the catch covers other failures.
            result = Settings.System.getInt(cr, strName,defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取Long类型值
     *
     * @param defaultValue 默认值
     */
    public static long getLong(ContentResolver cr, String strName, long defaultValue) {
        long result = defaultValue;
        if (cr == null || TextUtils.isEmpty(strName)) {
            return result;
        }
        try {
            // The two-argument getLong throws SettingNotFoundException when the key is missing or
            // not a number, and the catch then leaves defaultValue in place.
            result = Settings.System.getLong(cr, strName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取字符串
     */
    public static String getString(ContentResolver cr, String strName) {
        String result = NULL_STRING;
        if (cr == null || TextUtils.isEmpty(strName)) {
            return result;
        }
        try {
            // The platform also returns null for a missing key, so a null result cannot tell a
            // missing key from a failed read.
            result = Settings.System.getString(cr, strName);
        } catch (Exception e) {
            e.printStackTrace();
            result = NULL_STRING;
        }
        return result;
    }

    /**
     * 获取字符串
     *
     * @param defaultValue 默认值
     */
    public static String getString(ContentResolver cr, String strName, String defaultValue) {
        String result = defaultValue;
        if (cr == null || TextUtils.isEmpty(strName)) {
            return result;
        }

        try {
            // The platform result replaces defaultValue unless it is null, so a missing key
            // returns the default.
            String value = Settings.System.getString(cr, strName);
            if (value != null) {
                result = value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置整型参数
     *
     * @param value 值
     */
    public static void putInt(ContentResolver cr, String strName, int value) {
        if (cr == null || TextUtils.isEmpty(strName)) {
            return;
        }
        try {
            // Writing System settings needs the WRITE_SETTINGS permission; without it the platform
            // throws, the catch takes the exception, and nothing is written.
            Settings.System.putInt(cr, strName, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置长整型参数
     *
     * @param a 值
     */
    public static void putLong(ContentResolver cr, String strName, long a) {
        if (cr == null || TextUtils.isEmpty(strName)) {
            return;
        }
        try {
            Settings.System.putLong(cr, strName, a);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置字符串参数
     *
     * @param v 值
     */
    public static void putString(ContentResolver cr, String strName, String v) {
        // An empty value is ignored rather than stored, so this method cannot set a setting to an
        // empty string.
        if (cr == null || TextUtils.isEmpty(strName) || TextUtils.isEmpty(v)) {
            return;
        }
        try {
            Settings.System.putString(cr, strName, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
