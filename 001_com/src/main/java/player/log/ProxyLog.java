/*
 * Forwards log calls to VLog at four levels, with or without a Throwable, and prepends a fixed
 * prefix to every tag, so tag "Net" becomes "playersdk-proxy.Net". Each level has its own static
 * flag, all on by default. The flags are package-private and non-final, so code in player.log can
 * turn a level off at run time.
 */
package player.log;

import vivo.util.VLog;

public class ProxyLog {

    static String tagPrefix = "playersdk-proxy.";
    static boolean debugEnabled = true;
    static boolean infoEnabled = true;
    static boolean warnEnabled = true;
    static boolean errorEnabled = true;

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            VLog.d(tagPrefix + tag, msg);
        }

    }

    public static void errorWithException(String tag, String msg, Throwable tr) {
        if (errorEnabled) {
            VLog.e(tagPrefix + tag, msg, tr);
        }
    }

    public static void error(String tag, String msg) {
        if (errorEnabled) {
            VLog.e(tagPrefix + tag, msg);
        }
    }

    public static void infoWithException(String tag, String msg, Throwable tr) {
        if (infoEnabled) {
            VLog.i(tagPrefix + tag, msg, tr);
        }
    }

    public static void info(String tag, String msg) {
        if (infoEnabled) {
            VLog.i(tagPrefix + tag, msg);
        }
    }

    public static void warnWithException(String tag, String msg, Throwable tr) {
        if (warnEnabled) {
            VLog.w(tagPrefix + tag, msg, tr);
        }
    }

    public static void warn(String tag, String msg) {
        if (warnEnabled) {
            VLog.w(tagPrefix + tag, msg);
        }
    }
}
