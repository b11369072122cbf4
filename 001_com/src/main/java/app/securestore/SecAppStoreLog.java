/*
 * Thin wrapper over android.util.Log that prefixes tags with "SecAppStore." and prints only while
 * the static debug flag is true.
 */
package app.securestore;

import android.util.Log;

/**
 * 日志打印类
 */
class SecAppStoreLog {

    static boolean debug;

    static void logError(String tag, String msg, Throwable thr) {
        if (debug)
            Log.e("SecAppStore." + tag, msg, thr);
    }

    static void logInfo(String tag, String msg) {
        if (debug)
            Log.i("SecAppStore." + tag, msg);
    }
}
