package com.vivo.aiarch.easyipc.log;

import android.util.Log;

/**
 * Log of the IPC channel, under one tag. unexpected marks states the code should never reach.
 */
public class IpcLog {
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

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void exception(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void unexpected(String msg) {
        Log.e(TAG, "unexpected: " + msg);
    }
}
