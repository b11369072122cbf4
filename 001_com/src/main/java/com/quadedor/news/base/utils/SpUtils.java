/*
 * Wraps preference storage. One overload reads booleans from a SharedPreferences file named from
 * its arguments through a given context. All other reads and writes go through a single
 * PrefsWrapper store named "kxk_news_sp", created lazily on first use. Every read catches
 * exceptions, logs them and returns the caller's default. Every write logs and swallows any
 * Throwable, dropping the value. The unsuffixed getInt, getLong and getString only delegate to
 * their 2-suffixed versions.
 */
package com.quadedor.news.base.utils;

import android.content.Context;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;
import storage.PrefsWrapper;
import storage.StorageContextHelper;

public class SpUtils {

    /**
     * Built once by getPrefs and then reused by every later read and write.
     */
    private static PrefsWrapper spStore;


    /**
     * Reads a boolean from the preferences file "<group>_<name>" of the context; def when the
     * context is missing or the read fails.
     */
    public static boolean getBoolean(Context context, String group, String name, String key, boolean def) {
        if (context == null) {
            return def;
        }
        try {
            // The file name joins group and name with an underscore, so group "a" and name "b"
            // read the file "a_b".
            return context.getSharedPreferences(group + "_" + name, Context.MODE_PRIVATE).getBoolean(key, def);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return def;
    }

    public static boolean getBoolean2(String key, boolean def) {
        try {
            return getPrefs().getBoolean(key, def);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return def;
    }

    public static int getInt2(String key, int def) {
        try {
            return getPrefs().getInt(key, def);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return def;
    }

    public static long getLong2(String key, long def) {
        try {
            return getPrefs().getLong(key, def);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return def;
    }

    public static String getString2(String key, String def) {
        try {
            return getPrefs().getString(key, def);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return def;
    }

    public static int getInt(String key, int def) {
        return getInt2(key, def);
    }

    public static long getLong(String key, long def) {
        return getLong2(key, def);
    }

    public static String getString(String key, String def) {
        return getString2(key, def);
    }


    public static void putBoolean(String key, boolean def) {
        try {
            getPrefs().putBoolean(key, def);
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    public static void putInt(String key, int def) {
        try {
            getPrefs().putInt(key, def);
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    public static void putLong(String key, long def) {
        try {
            getPrefs().putLong(key, def);
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    public static void putString(String key, String def) {
        try {
            getPrefs().putString(key, def);
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    private static PrefsWrapper getPrefs() {
        if (spStore != null) {
            return spStore;
        }
        Context context = AppContextHolder.getAppContext();

        // Prefers the storage context from StorageContextHelper and falls back to the app context
        // when that returns null, so the store's location depends on what is found on first use.
        Context storageContext = StorageContextHelper.getStorageContext(context);
        if (storageContext == null) {
            storageContext = context;
        }

        // Created once per process; later calls return this instance even if a different storage
        // context would now be found.
        spStore = new PrefsWrapper(storageContext, "kxk_news_sp");

        return spStore;
    }
}
