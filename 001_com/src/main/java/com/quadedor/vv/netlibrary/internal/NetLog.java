package com.quadedor.vv.netlibrary.internal;

import app.log.AppLog;

/**
 * Log of the net library; silent until HttpGlobalConfig.debug turns it on.
 */
public class NetLog {
    private static final String TAG = "EasyNet";
    private static volatile boolean sDebug;

    public static void init(boolean debug) {
        sDebug = debug;
    }

    public static void i(String msg) {
        if (sDebug) {
            AppLog.info(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (sDebug) {
            AppLog.error(TAG, msg);
        }
    }
}
