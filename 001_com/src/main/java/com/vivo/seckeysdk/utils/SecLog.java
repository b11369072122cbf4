package com.vivo.seckeysdk.utils;

import android.util.Log;

/**
 * Log of the security key SDK. The overloads that take the cipher state put the state's
 * description in front of the message, so a line tells which key and mode it concerns.
 */
public class SecLog {

    private static String withState(Object state, String msg) {
        return state == null ? msg : "[" + state + "] " + msg;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void debug(String tag, Object state, String msg) {
        Log.d(tag, withState(state, msg));
    }

    public static void info(String tag, Object state, String msg) {
        Log.i(tag, withState(state, msg));
    }

    public static void warn(String tag, Object state, String msg) {
        Log.w(tag, withState(state, msg));
    }

    public static void error(String tag, Object state, String msg) {
        Log.e(tag, withState(state, msg));
    }

    public static void errorNoState(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void exceptionWithState(String tag, Object state, String msg, Throwable tr) {
        Log.e(tag, withState(state, msg), tr);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
