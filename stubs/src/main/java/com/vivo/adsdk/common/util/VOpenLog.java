// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the SDK's open log, handed on to android.util.Log (extra arguments are appended to the message).
package com.vivo.adsdk.common.util;

import android.util.Log;

public final class VOpenLog {
    private VOpenLog() {}
    private static volatile boolean enable = true;
    public static void setEnableLog(boolean on) { enable = on; }
    private static String msg(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) sb.append(p);
        return sb.toString();
    }
    public static void v(String tag, Object... m) { if (enable) Log.v(tag, msg(m)); }
    public static void d(String tag, Object... m) { if (enable) Log.d(tag, msg(m)); }
    public static void i(String tag, Object... m) { if (enable) Log.i(tag, msg(m)); }
    public static void w(String tag, Object... m) { Log.w(tag, msg(m)); }
    public static void e(String tag, Object... m) { Log.e(tag, msg(m)); }
}
