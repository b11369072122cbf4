/*
 * Static logging front with no state: each call passes tag, message and optional throwable
 * straight to AppLog, with no filtering or formatting of its own. The long-named methods call the
 * short ones, so a change to a short method also changes its long twin.
 */
package com.vivo.hiboard.basemodules.log;

import app.log.AppLog;

/**
 * Log front of the hiboard modules: the short (d/i/w/e/v) and long (debug/info/warn/error/verbose)
 * forms write the same lines through {@link AppLog}.
 */
public final class Logger {

    /**
     * Private and empty, so the class is only used through its static methods.
     */
    private Logger() {
    }

    /**
     * Debug level; the level is chosen by which AppLog method is called, since no level value is
     * passed on.
     */
    public static void d(String tag, String msg) {
        AppLog.debug(tag, msg);
    }

    /**
     * The throwable variants use AppLog's separate ...WithThrowable methods rather than an extra
     * argument.
     */
    public static void d(String tag, String msg, Throwable throwable) {
        AppLog.debugWithThrowable(tag, msg, throwable);
    }

    public static void i(String tag, String msg) {
        AppLog.info(tag, msg);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        AppLog.infoWithThrowable(tag, msg, throwable);
    }

    public static void w(String tag, String msg) {
        AppLog.warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        AppLog.warnWithThrowable(tag, msg, throwable);
    }

    public static void e(String tag, String msg) {
        AppLog.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        AppLog.errorWithThrowable(tag, msg, throwable);
    }

    public static void v(String tag, String msg) {
        AppLog.verbose(tag, msg);
    }

    public static void v(String tag, String msg, Throwable throwable) {
        AppLog.verboseWithThrowable(tag, msg, throwable);
    }

    /**
     * Goes through d rather than AppLog directly, so both names share one code path.
     */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        d(tag, msg, throwable);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable throwable) {
        i(tag, msg, throwable);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        w(tag, msg, throwable);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        e(tag, msg, throwable);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    /**
     * The last long-form alias, which calls v.
     */
    public static void verbose(String tag, String msg, Throwable throwable) {
        v(tag, msg, throwable);
    }

    /** An exception caught on the way: written as an error line with its stack. */
    public static void exception(String tag, String msg, Throwable throwable) {
        // Same output as e with a throwable; there is no distinct exception level.
        e(tag, msg, throwable);
    }
}
