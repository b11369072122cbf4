// Stand-in for the vivo media base library (com.vivo.mediabase; not served by any registry):
// logging handed on to android.util.Log.
package com.vivo.mediabase;

import android.util.Log;

public final class LogEx {
    private LogEx() { }
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
