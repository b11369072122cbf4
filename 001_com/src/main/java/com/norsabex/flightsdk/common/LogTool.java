/*
 * Wraps android.util.Log so every tag carries one shared prefix, set through setLogPrefix; each
 * level method forwards its message and optional throwable unchanged.
 */
package com.norsabex.flightsdk.common;

import android.util.Log;

public class LogTool {
    /**
     * Empty until setLogPrefix runs, so until then tags are passed through as given.
     */
    private static String LOG_PREFIX = "";

    /**
     * 设置 log 的前缀
     */
    public static void setLogPrefix(String logPrefix) {
        // Appends a dash: setLogPrefix("Norsabex") makes tag GsonTool log as Norsabex-GsonTool. A
        // null argument gives the prefix null-.
        LOG_PREFIX = logPrefix + "-";
    }

    public static void d(String tag, String msg) {
        Log.d(LOG_PREFIX + tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(LOG_PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(LOG_PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(LOG_PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(LOG_PREFIX + tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(LOG_PREFIX + tag, msg, t);
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(LOG_PREFIX + tag, msg, t);
    }

    public static void v(String tag, String msg, Throwable t) {
        Log.v(LOG_PREFIX + tag, msg, t);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(LOG_PREFIX + tag, msg, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(LOG_PREFIX + tag, msg, t);
    }

    /**
     * Logs only the throwable, with no message text.
     */
    public static void w(String tag,  Throwable t) {
        Log.w(LOG_PREFIX + tag, t);
    }
}
