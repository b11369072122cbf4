package com.vivo.playengine.engine.util.base;

import android.util.Log;

/**
 * Log facade of the play engine and the player SDK around it: each call names its tag and goes
 * to the platform log at its level; printStackTrace logs a caught throwable instead of printing it.
 */
public class BBKLog {
    private static final String TAG = "BBKLog";

    /**
     * Whether debug lines are written; the play context hands the same switch to the player SDK.
     */
    public static boolean isDLoggable = Log.isLoggable(TAG, Log.DEBUG);

    public static void d(String tag, String msg) {
        if (isDLoggable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isDLoggable) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Formats the message with String.format when arguments are given.
     */
    public static void d(String tag, String format, Object... args) {
        if (isDLoggable) {
            Log.d(tag, format(format, args));
        }
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static void printStackTrace(Throwable tr) {
        Log.e(TAG, "exception", tr);
    }
}
