package com.vivo.hybrid.game.vlog;

import java.lang.reflect.Method;

import vivo.util.VLog;

/**
 * Static facade over VLog that puts TAG_PREFIX in front of every tag, so callers pass only the
 * short tag and all output shares one "HybridGame." prefix.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";
    private static String VERSION_CODE = "";
    /**
     * 基础Tag
     */
    private static final String TAG_BASE_PREFIX = "HybridGame.";
    private static String TAG_PREFIX = TAG_BASE_PREFIX;
    /**
     * Logcat debug使能
     */
    private static final boolean DEBUG = false;
    /**
     * Read once during class initialization, so changing the property later has no effect until
     * the process restarts. Any value other than the exact string "yes", including an empty or
     * missing property, leaves debug logging off.
     */
    private static final boolean isDLoggable = getSystemProperties("persist.sys.log.ctrl", "no")
            .equals("yes");

    /**
     * Reads an Android system property through reflection, because SystemProperties is not part of
     * the public SDK. Returns defaultValue when the value is null or empty, or when the lookup
     * throws for any reason.
     */
    public static String getSystemProperties(final String key, final String defaultValue) {
        Class<?> sp = null;
        try {
            sp = Class.forName("android.os.SystemProperties");
            final Method getMethod = sp.getMethod("get", new Class[]{String.class});
            String value = (String) getMethod.invoke(null, key);
            if (value != null && value.length() != 0) {
                return value;
            }
        } catch (Exception e) {
            // This runs during the static initialization of isDLoggable, so it must only use
            // fields that are already set. TAG_PREFIX is declared above isDLoggable, so it is
            // initialized first.
            e(TAG, "getSystemProperties failed", e);
        }
        return defaultValue;
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the
     *            log call occurs.
     * @param msg The message you would like logged.
     */
    public static void d(String tag, String msg) {
        // Debug output is the only level that is gated. DEBUG is a compile-time false, so
        // isDLoggable alone decides whether debug lines are written.
        if ((DEBUG || isDLoggable)) {
            VLog.d(TAG_PREFIX + tag, msg);
        }
    }

    /**
     * Send an ERROR log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the
     *            log call occurs.
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg) {
        VLog.e(TAG_PREFIX + tag, msg);
    }

    /**
     * Send an INFO log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the
     *            log call occurs.
     * @param msg The message you would like logged.
     */
    public static void i(String tag, String msg) {
        VLog.i(TAG_PREFIX + tag, msg);
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the
     *            log call occurs.
     * @param msg The message you would like logged.
     */
    public static void v(String tag, String msg) {
        VLog.v(TAG_PREFIX + tag, msg);
    }

    /**
     * Send a WARNING log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the
     *            log call occurs.
     * @param msg The message you would like logged.
     */
    public static void w(String tag, String msg) {
        VLog.w(TAG_PREFIX + tag, msg);
    }

    /**
     * What a Terrible Failure: Report a condition that should never happen. The error will always be logged at level
     * ASSERT with the call stack. Depending on system configuration, a report may be added to the
     * {@link android.os.DropBoxManager} and/or the process may be terminated immediately with an error dialog.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     */
    public static void wtf(String tag, String msg) {
        VLog.wtf(TAG_PREFIX + tag, msg);
    }

    /**
     * Send a ERROR log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the
     *            log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void e(String tag, String msg, Throwable tr) {
        VLog.e(TAG_PREFIX + tag, msg, tr);
    }

    /**
     * Send a INFO log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the
     *            log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void i(String tag, String msg, Throwable tr) {
        VLog.i(TAG_PREFIX + tag, msg, tr);
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the
     *            log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void v(String tag, String msg, Throwable tr) {
        VLog.v(TAG_PREFIX + tag, msg, tr);
    }

    /**
     * Send a WARNING log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the
     *            log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void w(String tag, String msg, Throwable tr) {
        VLog.w(TAG_PREFIX + tag, msg, tr);
    }

    /**
     * What a Terrible Failure: Report a condition that should never happen. The error will always be logged at level
     * ASSERT with the call stack. Depending on system configuration, a report may be added to the
     * {@link android.os.DropBoxManager} and/or the process may be terminated immediately with an error dialog.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void wtf(String tag, String msg, Throwable tr) {
        VLog.wtf(TAG_PREFIX + tag, msg, tr);
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies the class or activity where the
     *            log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void d(String tag, String msg, Throwable tr) {
        // Same gate as the two-argument d(), so both debug overloads behave the same way.
        if ((DEBUG || isDLoggable)) {
            VLog.d(TAG_PREFIX + tag, msg, tr);
        }
    }
}
