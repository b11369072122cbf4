// Stand-in for com.vivo.v5.common.LogUtil2 of the vivo V5 web view SDK (not served by any registry): logs through android.util.Log.
package com.vivo.v5.common;

import android.util.Log;

public final class LogUtil2 {
    private LogUtil2() {}

    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
