/*
 * Filters logging through VLog by level. The info, warn and error switches are fixed at class load
 * from VLog.isLoggable on the "KNLog" tag. debugEnabled comes from the persist.sys.log.ctrl system
 * property, read by reflection, and readLogSwitch can refresh it. Most methods prefix "[KxkNews]";
 * errorFormat, infoFormat and logCallStack do not. The static block must look up the reflective
 * getter before calling readLogSwitch, because the switch reads nothing without it.
 */
package app.log4;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quadedor.news.base.utils.StringUtils2;

import java.lang.reflect.Method;

import vivo.util.VLog;

public class LogUtil2 {
    /**
     * Public and non-final, so readLogSwitch or any caller can change debug logging after load.
     */
    public static boolean debugEnabled;
    private static final boolean verboseLoggable;
    private static final boolean infoEnabled;
    /**
     * True when Build.TYPE is "eng"; readLogSwitch then returns true even if the property says no.
     */
    public static final boolean engBuild;
    private static final boolean warnEnabled;
    private static final boolean errorEnabled;
    /**
     * A reflective handle to SystemProperties.get(String, String). If the lookup fails it stays
     * null, and readLogSwitch then returns false.
     */
    private static Method systemPropertyGetter;

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            VLog.d(tag, "[KxkNews]" + msg);
        }
    }

    public static void debugWithThrowable(String tag, String msg, Throwable e) {
        if (debugEnabled) {
            VLog.d(tag, "[KxkNews]" + msg, e);
        }
    }

    /**
     * Formatting runs only when debug is on, so a disabled call never builds the message string.
     */
    public static void debugFormat(String tag, String format, Object... args) {
        if (debugEnabled) {
            VLog.d(tag, "[KxkNews]" + StringUtils2.format(format, args));
        }
    }

    public static void error(String tag, String msg) {
        if (errorEnabled) {
            VLog.e(tag, "[KxkNews]" + msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable e) {
        if (errorEnabled) {
            VLog.e(tag, "[KxkNews]" + msg, e);
        }
    }

    /**
     * For callers without a tag of their own: the throwable's message is the log line.
     */
    public static void errorWithThrowable(Throwable e) {
        if (errorEnabled) {
            // A null throwable logs the prefix alone instead of throwing.
            VLog.e("KxkNews", "[KxkNews]" + (e == null ? "" : e.getMessage()), e);
        }
    }

    public static void errorFormat(String tag, String format, Object... args) {
        if (errorEnabled) {
            VLog.e(tag, StringUtils2.format(format, args));
        }
    }

    public static void info(String tag, String msg) {
        if (infoEnabled) {
            VLog.i(tag, "[KxkNews]" + msg);
        }

    }

    public static void infoFormat(String tag, String format, Object... args) {
        if (infoEnabled) {
            VLog.i(tag, StringUtils2.format(format, args));
        }

    }

    public static boolean readLogSwitch() {
        try {
            if (systemPropertyGetter != null) {
                // Returns "no" when the property is unset; only the exact value "yes" turns debug
                // on.
                Object object = systemPropertyGetter.invoke(null, "persist.sys.log.ctrl", "no");
                String string_switch = (String) object;
                // Updates debugEnabled as a side effect, but the return value also includes
                // engBuild. On an eng build with the property at "no", this sets false yet returns
                // true.
                debugEnabled = TextUtils.equals(string_switch, "yes");
                return engBuild || debugEnabled;
            }
        } catch (Exception e) {
            VLog.e("Logit", "invoke get method fail", e);
        }
        return false;
    }

    public static void logCallStack(String s) {
        // A null or empty label falls back to "callStackLine". The label is both the tag and the
        // prefix of every frame line.
        if (TextUtils.isEmpty(s)) {
            s = "callStackLine";
        }
        StringBuilder stringBuilder = new StringBuilder(1024);
        final Thread ct = Thread.currentThread();
        final StackTraceElement[] ste = ct.getStackTrace();
        for (final StackTraceElement stackTraceElement : ste) {
            stringBuilder.append(s).append(stackTraceElement).append("\n");
        }
        // Not gated by infoEnabled, so the stack is handed to VLog whatever the switches say.
        VLog.i(s, stringBuilder.toString());
    }

    public static void warnThrowable(Throwable throwable) {
        // A null throwable is ignored; otherwise only its message, not its stack trace, is passed
        // to warn.
        if (throwable == null) {
            return;
        }
        LogUtil2.warn("KNLog", throwable.getMessage());
    }

    public static void warn(String s, String s1) {
        if (warnEnabled) {
            VLog.w(s, "[KxkNews]" + s1);
        }
    }

    static {
        engBuild = TextUtils.equals(Build.TYPE, "eng");
        // Levels 2, 4, 5 and 6 are android.util.Log's VERBOSE, INFO, WARN and ERROR.
        verboseLoggable = Log.isLoggable("KNLog", 2);
        infoEnabled = VLog.isLoggable("KNLog", 4);
        warnEnabled = VLog.isLoggable("KNLog", 5);
        errorEnabled = VLog.isLoggable("KNLog", 6);
        systemPropertyGetter = null;
        try {
            // A reflection failure is logged and leaves the getter null.
            final Class<?> forName = Class.forName("android.os.SystemProperties");
            systemPropertyGetter = forName.getDeclaredMethod("get", String.class, String.class);
        } catch (Exception persist) {
            VLog.e("Logit", "try to fetch get method fail", persist);
        }
        // The return value overwrites the flag that readLogSwitch just set, so on an eng build
        // debugEnabled ends up true whatever the property says.
        debugEnabled = readLogSwitch();
    }
}
