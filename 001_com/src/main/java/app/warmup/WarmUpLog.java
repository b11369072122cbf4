/*
 * Formats a warm-up log line, writes it to logcat in debug mode, and forwards it to any registered
 * listener.
 */
package app.warmup;

import android.util.Log;

import app.common.callback.StringPairListener;
import warmupsdk.WarmUpConfig;

public class WarmUpLog {
    public static void log(String str, String str2, Object... objArr) {
        if (WarmUpConfig.isDebug()) {
            Log.d("ACME_WARMUP_" + str, String.format(str2, objArr));
        }
        StringPairListener listener = WarmUpConfig.getStringPairListener();
        if (listener != null) {
            // The listener gets the unprefixed tag and is notified whether or not debug logging is
            // on.
            listener.onStringPair(str, String.format(str2, objArr));
        }
    }
}
