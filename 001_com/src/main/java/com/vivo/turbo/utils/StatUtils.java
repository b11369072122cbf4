package com.vivo.turbo.utils;

import com.vivo.turbo.core.WebCacheConfiguration;

/**
 * Reports the web cache's statistic events (numbered codes such as "11" for a cache hit of a url)
 * to the app through the configured event callback; the argument is the url or extra info, or
 * empty.
 */
public class StatUtils {
    private static final String TAG = "StatUtils";

    public static void report(String code) {
        report(code, "");
    }

    public static void report(String code, String url) {
        dispatch(code, url);
    }

    public static void reportWithInfo(String code, String info) {
        dispatch(code, info);
    }

    public static void reportEvent(String code) {
        reportEvent(code, "");
    }

    public static void reportEvent(String code, String url) {
        dispatch(code, url);
    }

    public static void reportEventWithInfo(String code, String info) {
        dispatch(code, info);
    }

    private static void dispatch(String code, String args) {
        WebCacheConfiguration.EventCallback callback = WebCacheConfiguration.getInstance().eventCallback;
        if (callback == null) {
            return;
        }
        try {
            callback.report(code, args == null ? "" : args);
        } catch (Throwable e) {
            TurboLog.e(TAG, "report " + code + " failed: " + e);
        }
    }
}
