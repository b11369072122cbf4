package com.vivo.utils;

import app.log.AppLog;

/** Log calls of the account and OAuth helpers, written through {@link AppLog}. */
public class VALog {

    public static void d(String tag, String msg) {
        AppLog.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        AppLog.info(tag, msg);
    }

    public static void w(String tag, String msg) {
        AppLog.warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        AppLog.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        AppLog.errorWithThrowable(tag, msg, tr);
    }
}
