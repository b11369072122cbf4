// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// its logger, handed on to android.util.Log.
package com.google.android.exoplayer2.util;

public final class Log {
    private Log() {}
    public static void d(String tag, String msg) { android.util.Log.d(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { android.util.Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { android.util.Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { android.util.Log.e(tag, String.valueOf(msg)); }
}
