/*
 * Thin logging wrappers that prefix every tag with " --> NETWORK_SDK_LOG_" and forward to VLog at
 * the matching level, so tag "AES" is logged as " --> NETWORK_SDK_LOG_AES". A call with a null tag
 * or null message is dropped silently.
 */
package com.vivo.network.okhttp3.vivo.utils;

import vivo.util.VLog;

public class LogUtils {

    private static String TAG_PREFIX() {
        return " --> " + ("NETWORK_SDK_" + "LOG_");
    }

    public static void d(String tag, String str) {
        if (tag == null || str == null)
            return;
        VLog.d(TAG_PREFIX() + tag, str);
    }

    public static void e(String tag, String str) {
        if (str == null || tag == null)
            return;
        VLog.e(TAG_PREFIX() + tag, str);
    }

    public static void i(String tag, String str) {
        if (tag == null || str == null)
            return;
        VLog.i(TAG_PREFIX() + tag, str);
    }

    public static void v(String tag, String str) {
        if (tag == null || str == null)
            return;

        VLog.v(TAG_PREFIX() + tag, str);
    }

    public static void w(String tag, String str) {
        if (tag == null || str == null)
            return;
        VLog.w(TAG_PREFIX() + tag, str);
    }

    public static void e(String tag, Throwable e) {
        if (tag == null || e == null)
            return;

        // Only the message text is logged, prefixed with "error "; the stack trace is not passed
        // on, and a null message prints as "error null".
        VLog.e(TAG_PREFIX() + tag, "error " + e.getMessage());
    }

    public static void w(String tag, Throwable e) {
        if (e == null || tag == null)
            return;

        VLog.w(TAG_PREFIX() + tag, "warn " + e.getMessage());
    }
}
