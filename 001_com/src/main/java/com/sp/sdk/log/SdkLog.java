package com.sp.sdk.log;

import android.util.Log;

/**
 * Log of the super process SDK. The one-argument forms use the SDK's own tag; the forms with a
 * tag put it after the SDK's tag.
 */
public class SdkLog {
    private static final String TAG = "SpSdk";

    private static String tagOf(String tag) {
        return TAG + "." + tag;
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tagOf(tag), msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tagOf(tag), msg, tr);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tagOf(tag), msg);
    }

    public static void w(String msg, Throwable tr) {
        Log.w(TAG, msg, tr);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tagOf(tag), msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
