package com.vivo.springkit.log;

import app.log.AppLog;

/** Log calls of the spring (overscroll and refresh) kit, written through {@link AppLog}. */
public class SpringLog {

    public static void d(String tag, String msg) {
        AppLog.debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        AppLog.warn(tag, msg);
    }
}
