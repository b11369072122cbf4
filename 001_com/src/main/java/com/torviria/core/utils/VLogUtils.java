package com.torviria.core.utils;

/** Short-named log calls of the widget library (see {@link LogUtils2}). */
public class VLogUtils {

    /** Whether debug logs of the library are on. */
    public static boolean b = LogUtils2.isDebug;

    /** Debug message. */
    public static void b(String tag, String msg) {
        LogUtils2.debug(tag, msg);
    }

    /** A failure that the caller recovers from. */
    public static void d(String tag, String msg) {
        LogUtils2.error(tag, msg);
    }

    /** A failure with its exception. */
    public static void e(String tag, String msg, Throwable tr) {
        LogUtils2.error(tag, msg, tr);
    }
}
