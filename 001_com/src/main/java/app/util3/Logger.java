/*
 * Wraps the platform logger and gates debug output by a check made on each call: debug is on for
 * eng builds or when the persist.sys.log.ctrl system property is "yes". The reflective
 * SystemProperties getter is resolved once in the static block and reused by that check. The other
 * levels are written unconditionally.
 */
package app.util3;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

import vivo.util.VLog;

public final class Logger {
    private static final boolean isEngBuild = TextUtils.equals(Build.TYPE, "eng");
    private static Method systemPropertyGetMethod = null;
    private static boolean logCtrlEnabled = false;

    static {
        try {
            Class<?> systemPropertyClass = Class.forName("android.os.SystemProperties");
            // If this lookup fails, the getter stays null and debug output stays off for the
            // process, even on an eng build.
            systemPropertyGetMethod = systemPropertyClass.getDeclaredMethod("get", String.class, String.class);
        } catch (Exception e) {
            VLog.e("Logit", "try to fetch get method fail", e);
        }
    }



    public static void debug(String tag, String message) {
        if (isLogEnabled()) {
            VLog.d(tag, message);
        }
    }

    public static void debugWithThrowable(String tag, String message, Throwable t) {
        if (isLogEnabled()) {
            VLog.d(tag, message, t);
        }
    }

    public static void error(String tag, String message, Throwable t) {
        VLog.e(tag, message, t);
    }

    public static void info(String tag, String message) {
        VLog.i(tag, message);
    }

    public static void i(String tag, String message) {
        VLog.i(tag, message);
    }

    public static void e(String tag, String message) {
        VLog.e(tag, message);
    }

    /**
     * Debug-level line, written only while isLogEnabled.
     */
    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static boolean isLogEnabled() {
       boolean isCtrlEnable = false;
        try {
            if (systemPropertyGetMethod != null) {
                // The property is read on every call, so a change takes effect without a restart;
                // any value other than "yes", or "no" when the property is unset, disables it.
                isCtrlEnable = TextUtils.equals((String) systemPropertyGetMethod.invoke(null, "persist.sys.log.ctrl", "no"), "yes");
                logCtrlEnabled = isCtrlEnable;
                return isEngBuild || isCtrlEnable;
            }
        } catch (Exception e) {
            VLog.e("Logit", "invoke get method fail", e);
        }
        return false;
    }
    public static void verbose(String tag, String message) {
        VLog.v(tag, message);
    }

    public static void warn(String tag, String message) {
        VLog.w(tag, message);
    }

}
