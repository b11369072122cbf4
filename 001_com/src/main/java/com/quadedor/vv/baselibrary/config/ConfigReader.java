package com.quadedor.vv.baselibrary.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import appcontext.AppContextHolder;

/**
 * Reads the video side's configuration: the global cloud config (key/value pairs saved from the
 * config response), plain values kept in the video preferences, and facts about the app itself.
 */
public class ConfigReader {
    private static final String PREFS_NAME = "kxk_config";

    private static final Map<String, String> sGlobalConfig = new ConcurrentHashMap<>();

    /** Stores every key/value pair of the fetched global config; later pairs replace earlier ones. */
    public static void saveGlobalConfig(Map<String, KxkGlobalConfigOutput> data) {
        if (data == null) {
            return;
        }
        for (KxkGlobalConfigOutput output : data.values()) {
            List<KxkGlobalConfigBean> configs = output == null ? null : output.configs;
            if (configs == null) {
                continue;
            }
            for (KxkGlobalConfigBean bean : configs) {
                if (bean != null && bean.key != null && bean.value != null) {
                    sGlobalConfig.put(bean.key, bean.value);
                }
            }
        }
    }

    public static String getString(KxkGlobalConfig key) {
        return getString(key, null);
    }

    public static String getString(KxkGlobalConfig key, String defaultValue) {
        String value = sGlobalConfig.get(key.name());
        return value == null ? defaultValue : value;
    }

    public static int getInt(KxkGlobalConfig key, int defaultValue) {
        String value = sGlobalConfig.get(key.name());
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** "true"/"1" read as true, "false"/"0" as false, anything else gives the default. */
    public static boolean getBoolean(KxkGlobalConfig key, boolean defaultValue) {
        String value = sGlobalConfig.get(key.name());
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return defaultValue;
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defaultValue : sp.getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static String getPackageName() {
        Context context = AppContextHolder.getContext();
        return context == null ? "" : context.getPackageName();
    }

    /** The app's version name; empty when it cannot be read. */
    public static String getAppVersion() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
