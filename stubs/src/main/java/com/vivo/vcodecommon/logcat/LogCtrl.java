// Stand-in for the vivo VCode tracker's common library (com.vivo.vcodecommon; no registry serves it):
// whether debug logging is on (the "VCode" log tag's level).
package com.vivo.vcodecommon.logcat;

import android.util.Log;

public final class LogCtrl {
    private LogCtrl() {}
    public static boolean isLogEnabled() { return Log.isLoggable("VCode", Log.DEBUG); }
}
