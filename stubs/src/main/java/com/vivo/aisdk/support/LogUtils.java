// Stand-in for the vivo AI SDK (com.vivo.aisdk; no registry serves it; its awareness/scene frames stand in the tree):
// the SDK's logger (tag "AISdk" unless one is given), handed on to android.util.Log.
package com.vivo.aisdk.support;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "AISdk";

    private LogUtils() { }

    public static void d(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void d(String tag, String msg) { Log.d(TAG, tag + ": " + msg); }
    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(TAG, tag + ": " + msg); }
    public static void w(String msg) { Log.w(TAG, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(TAG, tag + ": " + msg); }
    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(TAG, tag + ": " + msg); }
    public static void e(String tag, String msg, Throwable tr) { Log.e(TAG, tag + ": " + msg, tr); }
}
