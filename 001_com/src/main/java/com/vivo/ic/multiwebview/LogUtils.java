/*
 * Wraps VLog so that every level logs under one fixed tag, with the caller's tag put in front of
 * the message, and only when logging is enabled. The enabled flag is worked out on the first log
 * call and kept in a static field. It is false for non-debug builds; otherwise it is true only if
 * VLog has all five (String, String) level methods.
 */
package com.vivo.ic.multiwebview;

import vivo.util.VLog;

/**
 * 说明: LogUtils for android sdk
 */
public class LogUtils {

    private static final String TAG = "CommonWebView";

    /**
     * Null means not yet computed; isVLogEnable sets it once and nothing resets it.
     */
    private static Boolean sIsVLogEnable = null;

    public static void v(String tag, String message) {
        if (isVLogEnable()) {
            VLog.v(TAG, tag + " >>> " + message);
        }
    }

    public static void d(String tag, String message) {
        if (isVLogEnable()) {
            VLog.d(TAG, tag + " >>> " + message);
        }
    }

    public static void i(String tag, String message) {
        if (isVLogEnable()) {
            VLog.i(TAG, tag + " >>> " + message);
        }
    }

    public static void w(String tag, String message) {
        if (isVLogEnable()) {
            VLog.w(TAG, tag + " >>> " + message);
        }
    }

    public static void e(String tag, String message) {
        if (isVLogEnable()) {
            VLog.e(TAG, tag + " >>> " + message);
        }
    }

    // 应用Debug版本
    private static boolean isVLogEnable() {
        if (sIsVLogEnable == null) {
            if (!BuildInfo.isDebug()) {
                sIsVLogEnable = false;
            } else {
                try {
                    // If any of these lookups throws, logging stays off from then on, because the
                    // cached false is never recomputed.
                    VLog.class.getMethod("v", String.class, String.class);
                    VLog.class.getMethod("i", String.class, String.class);
                    VLog.class.getMethod("d", String.class, String.class);
                    VLog.class.getMethod("w", String.class, String.class);
                    VLog.class.getMethod("e", String.class, String.class);
                    sIsVLogEnable = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    sIsVLogEnable = false;
                }
            }
        }
        return sIsVLogEnable;
    }
}
