package com.quadedor.vv.baselibrary.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Collections;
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

    /** As getInt: the global config's number, or the default. */
    public static int getGlobalInt(KxkGlobalConfig key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    /** The global config's number; 0 when the config does not set it. */
    public static int getGlobalInt(KxkGlobalConfig key) {
        return getInt(key, 0);
    }

    /** Whether a user is signed in (account.CacheManager holds the account's token). */
    public static boolean isLoggedIn() {
        return account.CacheManager.isLogin();
    }

    /** "true"/"1" read as true, "false"/"0" as false, anything else gives the default. */
    /** The switch's value; false when the config does not set it. */
    public static boolean getBoolean(KxkGlobalConfig key) {
        return getBoolean(key, false);
    }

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

    /** Package of the app that opened the video pages; null when none was given. */
    private static volatile String sCallerPackage;

    public static void setCallerPackage(String callerPackage) {
        sCallerPackage = callerPackage;
    }

    public static String getCallerPackage() {
        return sCallerPackage;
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

    /** Gray (A/B) values of each config group, keyed by the group's data key. */
    private static final Map<String, Map<String, String>> sGrayConfigs = new ConcurrentHashMap<>();

    /** Data key of the group read by the gray getters; null until a group was saved. */
    private static volatile String sCurrentDataKey;

    /**
     * Stores the gray values (the abtest pairs) of every fetched group; the first group becomes the
     * one the gray getters read.
     */
    public static void saveGrayConfig(Map<String, KxkGrayConfigOutput> data) {
        if (data == null) {
            return;
        }
        String first = null;
        for (Map.Entry<String, KxkGrayConfigOutput> entry : data.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            KxkGrayConfigOutput output = entry.getValue();
            Map<String, String> values = new ConcurrentHashMap<>();
            if (output != null && output.abtest != null) {
                for (Map.Entry<String, String> pair : output.abtest.entrySet()) {
                    if (pair.getKey() != null && pair.getValue() != null) {
                        values.put(pair.getKey(), pair.getValue());
                    }
                }
            }
            sGrayConfigs.put(entry.getKey(), values);
            if (first == null) {
                first = entry.getKey();
            }
        }
        if (first != null) {
            sCurrentDataKey = first;
        }
    }

    /** Data key of the current config group; the app's package name before any group arrived. */
    public static String getCurrentDataKey() {
        String key = sCurrentDataKey;
        return key == null ? getPackageName() : key;
    }

    /** Data key of the config group for the activity: the current group. */
    public static String getDataKey(Activity activity) {
        return getCurrentDataKey();
    }

    public static String getConfigId() {
        return getCurrentDataKey();
    }

    /** Every saved gray group, by data key. */
    public static Map<String, Map<String, String>> getGrayConfigs() {
        return Collections.unmodifiableMap(sGrayConfigs);
    }

    /** The preferences kept for one config group. */
    public static SharedPreferences getPreferences(String dataKey) {
        Context context = AppContextHolder.getContext();
        return context == null ? null
                : context.getSharedPreferences(PREFS_NAME + "_" + dataKey, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    public static String getGrayConfigString(KxkGrayConfig key, String defaultValue) {
        Map<String, String> values = sGrayConfigs.get(getCurrentDataKey());
        String value = values == null ? null : values.get(key.name());
        return value == null ? defaultValue : value;
    }

    /** Integer gray value of the current group; 0 when absent or not a number. */
    public static int getGrayValue(KxkGrayConfig key) {
        return getGrayValueOrDefault(key, 0);
    }

    public static int getGrayValueOrDefault(KxkGrayConfig key, int defaultValue) {
        String value = getGrayConfigString(key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Gray value read from the config group of the activity. */
    public static int getGrayValueForActivity(KxkGrayConfig key, int defaultValue, Activity activity) {
        Map<String, String> values = sGrayConfigs.get(getDataKey(activity));
        String value = values == null ? null : values.get(key.name());
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static final String KEY_COMMON_CONFIG = "common_config";

    /** The common (host view and function switch) configs, keyed by data key. */
    private static final Map<String, CommonConfigOutput> sCommonConfigs = new ConcurrentHashMap<>();

    /** Stores the fetched common configs; with persist the JSON is also kept in the preferences. */
    public static void saveCommonConfig(Map<String, CommonConfigOutput> data, String json, boolean persist) {
        if (data == null) {
            return;
        }
        for (Map.Entry<String, CommonConfigOutput> entry : data.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                sCommonConfigs.put(entry.getKey(), entry.getValue());
            }
        }
        if (persist && json != null) {
            putString(KEY_COMMON_CONFIG, json);
        }
    }

    public static Map<String, CommonConfigOutput> getCommonConfigs() {
        return Collections.unmodifiableMap(sCommonConfigs);
    }

    /**
     * Whether a view or function switch of the current common config is on. A switch the config
     * does not name is on; "0" or "false" turns it off.
     */
    public static boolean isEnabled(KxkCommonConfig key) {
        CommonConfigOutput config = sCommonConfigs.get(getCurrentDataKey());
        String value = config == null || config.switchConfig == null ? null : config.switchConfig.get(key.name());
        if (value == null) {
            return true;
        }
        value = value.trim();
        return !("0".equals(value) || "false".equalsIgnoreCase(value));
    }

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An activity's pages are gone: config kept per activity (only when AppConfig.isActivityAware)
     * is dropped, that is the caller package the page was opened with.
     */
    public static void release(Activity activity) {
        if (AppConfig.isActivityAware()) {
            sCallerPackage = null;
        }
    }

    private static volatile boolean sAdDisabled;

    /** Turns the ads of the video pages off (true) or on again; they are on until turned off. */
    public static void setAdDisabled(boolean disabled) {
        sAdDisabled = disabled;
    }

    /** Whether the ads of the video pages were turned off with setAdDisabled. */
    public static boolean isAdDisabled() {
        return sAdDisabled;
    }

    /** Ad material (ad requests of the pages) is held back while the ads are turned off. */
    public static boolean isAdMaterialLimited() {
        return isAdDisabled();
    }

    /** Same as isAdDisabled. */
    public static boolean isAdsDisabled() {
        return isAdDisabled();
    }

    /** Scheme code of the link the video pages were opened with; null when none. */
    public static volatile String schemeCode;

    /** Package of the app the video pages were opened from (the caller); empty when none. */
    public static String getSrcAppPackage() {
        String pkg = sCallerPackage;
        return pkg == null ? "" : pkg;
    }

    /** Version code of the caller app; empty when unknown. */
    public static String getSrcAppVersionCode() {
        String pkg = sCallerPackage;
        Context context = AppContextHolder.getContext();
        if (TextUtils.isEmpty(pkg) || context == null) {
            return "";
        }
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(pkg, 0).getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The video pages have no child mode of their own: ads are requested as the other switches say. */
    public static boolean isChildMode(Activity activity) {
        return false;
    }

    /** The detail page is always enabled for the activity's config group. */
    public static boolean isDetailEnabled(Activity activity) {
        return true;
    }

    /**
     * Loads a common config JSON (a map of data key to config) into memory; null loads the one
     * kept in the preferences by saveCommonConfig.
     */
    public static void loadLocalConfig(String json) {
        String data = json != null ? json : getString(KEY_COMMON_CONFIG, null);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            Map<String, CommonConfigOutput> configs = new com.google.gson.Gson().fromJson(data,
                    new com.google.gson.reflect.TypeToken<Map<String, CommonConfigOutput>>() { }.getType());
            saveCommonConfig(configs, null, false);
        } catch (RuntimeException e) {
            // A damaged stored config is ignored: the defaults apply until the next fetch.
        }
    }
}
