package com.torviria.core.utils;

import app.log.AppLog;

/**
 * Log helper of the UI toolkit. The level methods stand in {@link log.Logger} and write through
 * AppLog; the flags below gate the toolkit's debug-only logs and follow the app's log switch
 * (persist.sys.log.ctrl or an eng build) as read at start-up.
 */
public class LogUtils2 extends log.Logger {

    public static boolean isDebug = AppLog.logEnabled;

    public static boolean debugEnabled = isDebug;

    public static boolean DEBUG = isDebug;

    public static boolean sDebug = isDebug;

    public static boolean b = isDebug;

    public static void b(Object first, Object... rest) {
        write(DEBUG_LEVEL, first, rest);
    }

    public static void logd(Object first, Object... rest) {
        write(DEBUG_LEVEL, first, rest);
    }

    public static void logDebug(Object first, Object... rest) {
        write(DEBUG_LEVEL, first, rest);
    }

    public static void logWithTag(Object first, Object... rest) {
        write(DEBUG_LEVEL, first, rest);
    }

    public static void logInfo(Object first, Object... rest) {
        write(INFO, first, rest);
    }

    /** Error-level message, used where a lookup or reflection call failed. */
    public static void h(Object first, Object... rest) {
        write(ERROR, first, rest);
    }

    public static void f(Object first, Object... rest) {
        write(ERROR, first, rest);
    }

    public static void loge(Object first, Object... rest) {
        write(ERROR, first, rest);
    }

    private static final int DEBUG_LEVEL = log.Logger.DEBUG;
}
