/*
 * Logging helpers that add a fixed marker in front of every message. Info and error lines are
 * always written. Debug lines are written only when the build type is eng or when the
 * persist.sys.log.ctrl system property reads yes. This is decided once, when the class loads.
 */
package logging;

import android.os.Build;

import java.lang.reflect.Method;

import vivo.util.VLog;

public class VasfLog {

    public static final boolean isEng;
    public static boolean sysLogCtrl;
    public static boolean logEnabled;

    static {
        isEng = Build.TYPE.equals("eng");
        sysLogCtrl = false;
        logEnabled = false;
        try {
            // SystemProperties is not public platform API, so it is reached through reflection.
            // The default "no" keeps sysLogCtrl false when the property is not set.
            final Class<?> spClass = Class.forName("android.os.SystemProperties");
            final Method method = spClass.getDeclaredMethod("get", String.class, String.class);
            final String value = (String) method.invoke(null,
                    "persist.sys.log.ctrl", "no");
            sysLogCtrl = value.equals("yes");
            logEnabled = isEng || sysLogCtrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logInfo(String tag, String message) {
        VLog.i(tag, "==VASF== " + message);
    }

    public static void logDebug(String tag, String message) {
        if (logEnabled) {
            VLog.d(tag, "==VASF== " + message);
        }
    }

    public static void logError(String tag, String message) {
        VLog.e(tag, "==VASF== " + message);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        VLog.e(tag, "==VASF== " + message, throwable);
    }
}
