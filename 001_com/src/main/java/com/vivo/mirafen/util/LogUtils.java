/*
 * Each call forwards the tag and message straight to android.util.Log, with no filtering or
 * formatting. The aliases fall into five levels by the Log method they reach: verbose and v reach
 * Log.v; debug, d, log, logDebug, print and a reach Log.d; info, i, logInfo and notice reach
 * Log.i; the warn family reaches Log.w; and error, e, c, l and the exception and print variants
 * reach Log.e. Which alias a caller picks changes only the level, never the output.
 */
package com.vivo.mirafen.util;

import android.util.Log;

/**
 * The app's log helper: every call goes to android.util.Log with the caller's tag.
 * The many names are kept as the callers use them; each maps to one log level.
 */
public final class LogUtils {

    /**
     * Debug logs are always written: every method here logs unconditionally.
     */
    public static final boolean DEBUG = true;

    /**
     * The constructor is private and every member is static, so the class is only used through its
     * static methods.
     */
    private LogUtils() {
    }

    // debug level

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Overloads that take a Throwable hand it to Log, which appends its stack trace to the
     * message.
     */
    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * The method a logs at debug level, the same as d.
     */
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    // info level

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void notice(String tag, String msg) {
        Log.i(tag, msg);
    }

    // warn level

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void warning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    // error level

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * Both c and l log at error level without a Throwable, the same as e.
     */
    public static void c(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void l(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * This method and the three-argument variants after it all make the identical Log.e(tag, msg,
     * tr) call, so any one can replace another.
     */
    public static void logException(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void errorWithException(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void printException(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void printError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
