// Stand-in for vivo.util.VLog of the vivo ROM framework (absent off-device): hands each call on to android.util.Log.
package vivo.util;

import android.util.Log;

/**
 * Each call passes its message through String.valueOf, so a null message reaches android.util.Log
 * as "null". Both wtf overloads log at warn level through Log.w rather than Log.wtf.
 */
public final class VLog {
    private VLog() {}
    public static int v(String tag, String msg) { return Log.v(tag, String.valueOf(msg)); }
    public static int v(String tag, String msg, Throwable tr) { return Log.v(tag, String.valueOf(msg), tr); }
    public static int d(String tag, String msg) { return Log.d(tag, String.valueOf(msg)); }
    public static int d(String tag, String msg, Throwable tr) { return Log.d(tag, String.valueOf(msg), tr); }
    public static int i(String tag, String msg) { return Log.i(tag, String.valueOf(msg)); }
    public static int i(String tag, String msg, Throwable tr) { return Log.i(tag, String.valueOf(msg), tr); }
    public static int w(String tag, String msg) { return Log.w(tag, String.valueOf(msg)); }
    public static int w(String tag, String msg, Throwable tr) { return Log.w(tag, String.valueOf(msg), tr); }
    public static int w(String tag, Throwable tr) { return Log.w(tag, tr); }
    public static int e(String tag, String msg) { return Log.e(tag, String.valueOf(msg)); }
    public static int e(String tag, String msg, Throwable tr) { return Log.e(tag, String.valueOf(msg), tr); }
    public static int wtf(String tag, String msg) { return Log.w(tag, String.valueOf(msg)); }
    public static int wtf(String tag, String msg, Throwable tr) { return Log.w(tag, String.valueOf(msg), tr); }
    public static boolean isLoggable(String tag, int level) { return Log.isLoggable(tag, level); }
    public static String getStackTraceString(Throwable tr) { return Log.getStackTraceString(tr); }
}
