// Stand-in for the vivo ROM widget library com.vivo.common (on-device framework jar; no registry serves it):
// logging handed on to android.util.Log.
package com.vivo.common.utils;

import android.util.Log;

public final class VLog {
    private VLog() {}
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg, Throwable tr) { Log.i(tag, String.valueOf(msg), tr); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable tr) { Log.e(tag, String.valueOf(msg), tr); }
}
