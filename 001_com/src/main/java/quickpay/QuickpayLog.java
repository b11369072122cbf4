/*
 * Logging helpers that write through VLog under tags prefixed with "QuickpaySdk/", with debug
 * output gated by debugEnabled.
 */
package quickpay;

import android.os.Build;

import java.lang.reflect.Method;

import vivo.util.VLog;

public class QuickpayLog {

    private static final Boolean isEngBuild = Build.TYPE.equals("eng");
    /**
     * Read once at class load; it is true only when the property equals "yes", and false when the
     * lookup fails, because the fallback is "no".
     */
    private static final boolean ctrlLogEnabled = getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
    // Debug logging is always on, whatever the build type or the property say.
    private static final boolean debugEnabled;

    static {
        debugEnabled = true;
    }


    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            VLog.d("QuickpaySdk/" + tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        VLog.e("QuickpaySdk/" + tag, msg);
    }


    /**
     * Calls android.os.SystemProperties.get(key, defaultValue) by reflection. The class passed as
     * the receiver to invoke is ignored for a static method, and any failure is logged and yields
     * defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", new Class<?>[]{String.class, String.class});

            return (String) getMethod.invoke(clazz, new Object[]{key, defaultValue});
        } catch (Exception e) {
            VLog.e("QuickpaySdk/", "getProperty error", e);
            return defaultValue;
        }
    }

    public static void logInfo(String tag, String msg) {
        VLog.i("QuickpaySdk/" + tag, msg);
    }

}
