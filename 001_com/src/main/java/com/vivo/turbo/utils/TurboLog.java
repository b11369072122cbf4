/*
 * Logging front end that adds "H5TRURBO_" to every tag. d goes through RawLog, which also adds
 * "_V_", when WebCacheConfiguration has caching enabled, and goes straight to android.util.Log
 * otherwise. d2 and debug forward to d, while e, exception and warn always use RawLog.
 */
package com.vivo.turbo.utils;

import android.util.Log;

import com.vivo.turbo.core.WebCacheConfiguration;

public class TurboLog {
    public static void d(String tag, String msg) {
        // cacheEnabled is read on every call, so a configuration change affects the next message.
        // A tag "Zip" becomes "_V_H5TRURBO_Zip" or "H5TRURBO_Zip".
        if (WebCacheConfiguration.getInstance().cacheEnabled) {
            RawLog.d("H5TRURBO_" + tag, msg);
        } else {
            Log.d("H5TRURBO_" + tag, msg);
        }
    }

    /**
     * Same as d: the detail lines of the cache and config dumps.
     */
    public static void d2(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void e(String tag, String msg) {
        RawLog.e("H5TRURBO_" + tag, msg);
    }

    public static void exception(String tag, Throwable throwable) {
        // Logs at error level with an empty message, leaving the stack trace to carry the detail.
        RawLog.exception("H5TRURBO_" + tag, "", throwable);
    }

    public static void warn(String tag, String msg) {
        RawLog.warn("H5TRURBO_" + tag, msg);
    }
}
