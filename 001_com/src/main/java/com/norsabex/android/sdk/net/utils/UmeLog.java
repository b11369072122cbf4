package com.norsabex.android.sdk.net.utils;

import android.util.Log;

/**
 * Log helper of the flight service SDK. Debug and info lines are written only when the SDK runs
 * in an environment other than the release one given to init; errors are always written.
 */
public class UmeLog {
    private static volatile boolean verbose = false;

    public static void init(String releaseEnv, String env) {
        verbose = releaseEnv == null || !releaseEnv.equals(env);
    }

    public static void d(String tag, String msg) {
        if (verbose) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (verbose) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
