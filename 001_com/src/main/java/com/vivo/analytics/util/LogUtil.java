/*
 * Wraps VLog so that each public logging call from the analytics code gets its tag prefixed with
 * "VivoData." and is skipped entirely when LogConfig.sLogEnabled is false. Every method returns
 * VLog's own result when logging is on and -1 when it is off, which lets a caller tell a skipped
 * call from a logged one.
 */
package com.vivo.analytics.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.analytics.NoPorGuard;

import java.io.File;

import vivo.util.VLog;

@NoPorGuard
public final class LogUtil {
    private static final String LOG_TAG = "VivoData.";
    /**
     * Concatenated at compile time to "VivoData.EventLog".
     */
    private static final String EVENT_TAG = LOG_TAG + "EventLog";
    private static final String LOG_FILE = "log/%s_%s.txt";
    private static final String LOG_FILE_DIRECTORY = "log";
    private static final String REG = "@";
    private static final long LOG_MAX_LENGTH = 100000000;
    private static final Object LOCK = new Object();
    private static final Object FILE_LOCK = new Object();
    private static File sLogFile = null;
    private static Handler sHandler = null;
    private static HandlerThread sHandlerThread;

    private LogUtil() {
    }

    public static int e(String tag, String msg) {
        // The tag is prefixed before it reaches VLog; for example, e("TraceStash", msg) logs under
        // "VivoData.TraceStash".
        return LogConfig.sLogEnabled ? VLog.e(LOG_TAG + tag, msg) : -1;
    }

    public static int e(String tag, Throwable tr) {
        // Logs only the stack-trace text built by getThrowable, with no separate message, whereas
        // the three-argument form passes the Throwable itself to VLog.
        return LogConfig.sLogEnabled ? VLog.e(LOG_TAG + tag, getThrowable(tr)) : -1;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return LogConfig.sLogEnabled ? VLog.e(LOG_TAG + tag, msg, tr) : -1;
    }

    public static int w(String tag, String msg) {
        return LogConfig.sLogEnabled ? VLog.w(LOG_TAG + tag, msg) : -1;
    }

    public static int d(String tag, String msg) {
        return LogConfig.sLogEnabled ? VLog.d(LOG_TAG + tag, msg) : -1;
    }

    public static int i(String tag, String msg) {
        return LogConfig.sLogEnabled ? VLog.i(LOG_TAG + tag, msg) : -1;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return LogConfig.sLogEnabled ? VLog.i(LOG_TAG + tag, msg, tr) : -1;
    }

    public static int v(String tag, String msg) {
        return LogConfig.sLogEnabled ? VLog.v(LOG_TAG + tag, msg) : -1;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return LogConfig.sLogEnabled ? VLog.v(LOG_TAG + tag, msg, tr) : -1;
    }

    private static String getThrowable(Throwable e) {
        // Converts the whole stack trace, including causes, into one string so that it can be
        // logged as a plain message.
        return VLog.getStackTraceString(e);
    }

}
