/*
 * Static helpers forward to android.util.Log at debug, info, warn and error levels under a shared
 * tag; logException uses the throwable's string form as the message and also logs its stack trace.
 */
package com.vivo.aiarch.easyipc.log;

import android.util.Log;

/**
 * Log of the IPC data types and references, under one tag.
 */
public class Logger {
    private static final String TAG = "EasyIpc";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void logException(Throwable tr) {
        Log.e(TAG, String.valueOf(tr), tr);
    }
}
