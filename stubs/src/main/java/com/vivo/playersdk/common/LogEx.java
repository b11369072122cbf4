// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// its logger, handed on to android.util.Log.
package com.vivo.playersdk.common;

import android.util.Log;

public final class LogEx {
    private LogEx() {}
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable tr) { Log.e(tag, String.valueOf(msg), tr); }
}
