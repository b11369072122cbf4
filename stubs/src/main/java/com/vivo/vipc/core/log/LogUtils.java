// Stand-in for the vivo VIPC library core (com.vivo.vipc.core; no registry serves it; the producer side stands in the tree): its logger, handed on to android.util.Log.
package com.vivo.vipc.core.log;

import android.util.Log;

public final class LogUtils {
    private LogUtils() { }

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
