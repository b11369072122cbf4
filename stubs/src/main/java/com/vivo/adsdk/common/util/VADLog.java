// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the SDK's log, handed on to android.util.Log (extra arguments are appended to the message).
package com.vivo.adsdk.common.util;

import android.util.Log;

public final class VADLog {
    private VADLog() {}
    private static String msg(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) sb.append(p);
        return sb.toString();
    }
    public static void v(String tag, Object... m) { Log.v(tag, msg(m)); }
    public static void d(String tag, Object... m) { Log.d(tag, msg(m)); }
    public static void i(String tag, Object... m) { Log.i(tag, msg(m)); }
    public static void w(String tag, Object... m) { Log.w(tag, msg(m)); }
    public static void e(String tag, Object... m) { Log.e(tag, msg(m)); }
}
