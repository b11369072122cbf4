/*
 * Logging front end over VLog that adds a fixed prefix to every tag. A switch read once at class
 * load decides whether the legacy and verbose-debug methods write anything. The switch is on for
 * "eng" builds, or when the system property persist.sys.log.ctrl is "yes". It reads that property
 * through a reflective lookup of SystemProperties.get. Every other method writes unconditionally.
 * Several names delegate to the same few methods, so they share one output path.
 */
package app.log;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

import vivo.util.VLog;

public final class AppLog {
    /**
     * True only when Build.TYPE is exactly "eng".
     */
    public static final boolean isEngBuild = TextUtils.equals(Build.TYPE, "eng");
    public static boolean logEnabled = false;
    /** Whether debug lines are written; the same switch as {@link #logEnabled}, read by callers before building a line. */
    public static boolean isDebug = false;

    /**
     * Stays null if the reflective lookup fails. In that case loadLogSwitch returns false, and
     * logging that depends on the switch stays off even on eng builds.
     */
    private static Method sysPropGetter = null;

    static {
        try {
            Class<?> localClass = Class.forName("android.os.SystemProperties");
            sysPropGetter = localClass.getDeclaredMethod("get", String.class, String.class);
        } catch (Exception e) {
            VLog.e("Logit", "try to fetch get method fail", e);
        }

        logEnabled = loadLogSwitch();
        // isDebug is copied once here, and no method updates it afterwards.
        isDebug = logEnabled;
    }

    /**
     * Built once on first use. volatile lets other threads see the finished string. Two threads
     * building it at once produce equal strings.
     */
    private static volatile String tagPrefix = null;

    /**
     * 读取 persist.sys.log.ctrl，eng 版本或值为 yes 时开启日志
     */
    public static boolean loadLogSwitch() {
        // Trace: property "yes" gives true. "no" gives false on a non-eng build and true on an eng
        // build.
        boolean enable = false;
        try {
            if (sysPropGetter != null) {
                String str = (String) sysPropGetter.invoke(null, "persist.sys.log.ctrl", "no");
                enable = TextUtils.equals(str, "yes");
                // Holds the property-only result here. The static block then overwrites it with
                // the combined return value, but a later direct call leaves it at the
                // property-only value.
                logEnabled = enable;
                if (!isEngBuild && !enable) {
                    enable = false;
                } else {
                    enable = true;
                }
            }
        } catch (Exception e) {
            VLog.e("Logit", "invoke get method fail", e);
        }
        return enable;
    }

    private static String prefixTag(String tag) {
        if (tagPrefix == null) {
            //格式：“Hib_R_版本名_原TAG”
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Hib");
            stringBuilder.append("_");
            stringBuilder.append("R");
            stringBuilder.append("_");
            stringBuilder.append("7.70.5.0");
            stringBuilder.append("_");
            tagPrefix = stringBuilder.toString();
        }
        return tagPrefix + tag;
    }

    @Deprecated
    public static void debugLegacy(String tag, String msg) {
        if(logEnabled) VLog.d(prefixTag(tag), msg);
    }
    
    /** The same debug line as {@link #debugLegacy}, under the name some utils use. */
    @Deprecated
    public static void debugLegacyS(String tag, String msg) {
        debugLegacy(tag, msg);
    }

    /** A verbose line, written only while logEnabled is set. */
    public static void debugVerbose(String tag, String msg) {
        if(logEnabled) VLog.v(prefixTag(tag), msg);
    }

    @Deprecated
    public static void debugLegacyWithThrowable(String tag, String msg, Throwable throwable) {
        if(logEnabled) VLog.d(prefixTag(tag), msg, throwable);
    }

    @Deprecated
    public static void infoLegacy(String tag, String msg) {
        if(logEnabled) VLog.i(prefixTag(tag), msg);
    }

    @Deprecated
    public static void warnLegacy(String tag, String msg) {
        if(logEnabled) VLog.w(prefixTag(tag), msg);
    }

    @Deprecated
    public static void errorLegacy(String tag, String msg) {
        if(logEnabled) VLog.e(prefixTag(tag), msg);
    }

    @Deprecated
    public static void debugLongLegacy(String tag, String content) {
        if (!logEnabled) {
            return;
        }
        if (tag == null || tag.length() == 0 || content == null || content.length() == 0)
            return;

        // Each loop pass logs the first 3072 characters under the raw tag. replace then removes
        // every occurrence of that chunk from content, not only the leading one. The last part, at
        // most 3072 characters, is logged under the prefixed tag. Example: 7000 characters with no
        // repeated chunk give two chunks of 3072, then 856.
        int i = 3072;
        if ((long) content.length() > i) {
            while (content.length() > i) {
                String str = content.substring(0, i);
                content = content.replace(str, "");
                VLog.d(tag, str);
            }
            VLog.d(prefixTag(tag), content);
        } else {
            VLog.d(prefixTag(tag), content);
        }
    }

    /**
     * From here on, every method writes regardless of logEnabled.
     */
    public static void error(String tag, String msg) {
        VLog.e(prefixTag(tag), msg);
    }
    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        VLog.e(prefixTag(tag), msg, throwable);
    }
    public static void error(String tag, String msg, Throwable throwable) {
        errorWithThrowable(tag, msg, throwable);
    }
    public static void info(String tag, String msg) {
        VLog.i(prefixTag(tag), msg);
    }
    public static void infoWithThrowable(String tag, String msg, Throwable throwable) {
        VLog.i(prefixTag(tag), msg, throwable);
    }
    public static void debug(String tag, String msg) {
        VLog.d(prefixTag(tag), msg);
    }
    public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
        VLog.d(prefixTag(tag), msg, throwable);
    }
    public static void verbose(String tag, String msg) {
        VLog.v(prefixTag(tag), msg);
    }
    public static void verboseWithThrowable(String tag, String msg, Throwable throwable) {
        VLog.v(prefixTag(tag), msg, throwable);
    }
    public static void warn(String tag, String msg) {
        VLog.w(prefixTag(tag), msg);
    }
    public static void warnWithThrowable(String tag, String msg, Throwable throwable) {
        VLog.w(prefixTag(tag), msg, throwable);
    }
    public static void warn(String tag, String msg, Throwable throwable) {
        warnWithThrowable(tag, msg, throwable);
    }
    /** Same as the *WithThrowable methods, under the names some callers use. */
    public static void errorException(String tag, String msg, Throwable throwable) {
        errorWithThrowable(tag, msg, throwable);
    }
    public static void warnException(String tag, String msg, Throwable throwable) {
        warnWithThrowable(tag, msg, throwable);
    }
    public static void debugException(String tag, String msg, Throwable throwable) {
        debugWithThrowable(tag, msg, throwable);
    }
    public static void logThrowable(String tag, String msg, Throwable throwable) {
        errorWithThrowable(tag, msg, throwable);
    }

    // Short forms (d/i/w/e/v) that many callers use; same output as the long forms above.
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }
    public static void d(String tag, String msg, Throwable throwable) {
        debugWithThrowable(tag, msg, throwable);
    }
    public static void i(String tag, String msg) {
        info(tag, msg);
    }
    public static void i(String tag, String msg, Throwable throwable) {
        infoWithThrowable(tag, msg, throwable);
    }
    public static void w(String tag, String msg) {
        warn(tag, msg);
    }
    public static void w(String tag, String msg, Throwable throwable) {
        warnWithThrowable(tag, msg, throwable);
    }
    public static void e(String tag, String msg) {
        error(tag, msg);
    }
    public static void e(String tag, String msg, Throwable throwable) {
        errorWithThrowable(tag, msg, throwable);
    }
    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

}
