/*
 * Writes to android.util.Log only when a static level allows it, and adds the prefix
 * "_V_lib_tips_" to every tag. The thresholds rise from verbose at 1 through debug, info and warn
 * to error at 5.
 */
package tips.util;

import android.util.Log;

/**
 * Tips Log class.
 */
public final class TipsLog {

    /**
     * Starts at 0, so nothing is logged until setLogEnabled(true) is called.
     */
    private static int logLevel = 0;

    private static String tag(String tag) {
        return "_V_lib_tips_" + tag;
    }

    public static void debug(String tag, String msg) {
        if (logLevel >= 2) {
            Log.d(tag(tag), msg);
        }
    }

    public static void debugWithThrowable(String tag, String msg, Throwable exp) {
        if (logLevel >= 2) {
            Log.d(tag(tag), msg, exp);
        }
    }

    /**
     * Logs at error level, using the throwable's own message as the text.
     */
    public static void logError(String tag, Throwable exp) {
        if (logLevel >= 5) {
            Log.e(tag(tag), exp.getMessage(), exp);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        // A level of 6 passes every threshold; false sets 0, which turns all logging off.
        logLevel = enabled ? 6 : 0;
    }


    public static void error(String tag, String msg) {
        if (logLevel >= 5) {
            Log.e(tag(tag), msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable exp) {
        if (logLevel >= 5) {
            Log.e(tag(tag), msg, exp);
        }
    }

    public static void info(String tag, String msg) {
        if (logLevel >= 3) {
            Log.i(tag(tag), msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (logLevel >= 1) {
            Log.v(tag(tag), msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (logLevel >= 4) {
            Log.w(tag(tag), msg);
        }
    }
}
