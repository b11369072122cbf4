// Stand-in for the vivo account SDK's utility library (com.vivo.utils; no registry serves it): its logger, handed on to android.util.Log.
package com.vivo.utils;

import android.util.Log;

public final class VALog {
    private VALog() { }

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable tr) { Log.e(tag, String.valueOf(msg), tr); }
}
