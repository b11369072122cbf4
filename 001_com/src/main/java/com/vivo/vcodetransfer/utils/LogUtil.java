/*
 * Static logging helpers that forward a tag and message, with an optional throwable, to VLog at
 * debug, error, info, verbose or warn level. Each forwarding method first asks isSupportVLog,
 * returning 0 without logging when it reports false and otherwise returning VLog's own result. The
 * gate keeps a lazily set tri-state in sIsSupportVLog, and printStackTrace builds a multi-line
 * report that it logs at info level.
 */
package com.vivo.vcodetransfer.utils;

import android.os.Process;

import vivo.util.VLog;

/** Log Util. */
public final class LogUtil {
    private static final int INT_FALSE = 2;
    private static final int INT_TRUE = 1;
    private static final int INT_UNKNOWN = 0;
    /**
     * Starts at INT_UNKNOWN (0) and is set by isSupportVLog on its first call.
     */
    private static int sIsSupportVLog;

    public static int d(String str, String str2) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.d(str, str2);
    }

    public static int e(String str, String str2) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.e(str, str2);
    }

    /**
     * Combines the process uid, the process id and the kernel thread id, followed by the Java
     * thread id in parentheses.
     */
    public static String getUidPidTid() {
        return "uid: " + Process.myUid() + ", pid: " + Process.myPid() + ", tid: "
                + Process.myTid() + "(" + Thread.currentThread().getId() + ")";
    }

    public static int i(String str, String str2) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.i(str, str2);
    }

    private static boolean isSupportVLog() {
        // The first call moves the flag from unknown to INT_TRUE, and nothing shown sets
        // INT_FALSE, so the gate passes on every call.
        if (sIsSupportVLog == INT_UNKNOWN) {
            sIsSupportVLog = INT_TRUE;
        }
        return sIsSupportVLog == INT_TRUE;
    }

    public static void printStackTrace(String str, Throwable th) {
        if (str == null || th == null) {
            // Throwing null raises a NullPointerException, so both arguments are required.
            throw null;
        } else if (!isSupportVLog()) {
        } else {
            StringBuilder sb = new StringBuilder();
            // The report starts with the throwable's toString, then one "\tat " line per stack
            // frame.
            sb.append(th);
            char c = '\n';
            sb.append(c);
            for (StackTraceElement stackTraceElement : th.getStackTrace()) {
                sb.append("\tat ");
                sb.append(stackTraceElement);
                sb.append(c);
            }
            sb.append(c);
            sb.append("Suppressed: ");
            sb.append(c);
            // Each suppressed throwable is appended after a tab.
            Throwable[] suppressed = th.getSuppressed();
            int i = INT_UNKNOWN;
            for (int length = suppressed.length; i < length; length = length) {
                sb.append("\t");
                sb.append(suppressed[i]);
                i++;
            }
            sb.append(c);
            // Only the cause's toString is added, not its own stack frames.
            Throwable cause = th.getCause();
            if (cause != null) {
                sb.append("Caused by: ");
                sb.append(c);
                sb.append("\t");
                sb.append(cause);
                sb.append(c);
            }
            VLog.i(str, sb.toString());
        }
    }

    public static int v(String str, String str2) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.v(str, str2);
    }

    public static int w(String str, String str2) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.w(str, str2);
    }

    public static int d(String str, String str2, Throwable th) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.d(str, str2, th);
    }

    public static int e(String str, String str2, Throwable th) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.e(str, str2, th);
    }

    public static int i(String str, String str2, Throwable th) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.i(str, str2, th);
    }

    public static int v(String str, String str2, Throwable th) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.v(str, str2, th);
    }

    public static int w(String str, String str2, Throwable th) {
        if (!isSupportVLog()) {
            return 0;
        }
        return VLog.w(str, str2, th);
    }
}
