/*
 * Wraps the platform logger so every tag gets an "AppStoreSDK." prefix and a null message prints
 * as "null". Debug output is switched by a flag read once from a system property, while info, warn
 * and error always log.
 */
package appstore.core;

import vivo.util.VLog;

public class InstallLog {

    /**
     * Evaluated once at class load and only the exact value "yes" enables debug logging, so a
     * later change to the property has no effect until the class is loaded again in a new process.
     */
    public static final boolean logEnabled =
            readSystemProperty("persist.sys.log.ctrl", "no").equals("yes");

    public static void debug(String tag, String content) {
        if (logEnabled) {
            VLog.d("AppStoreSDK." + tag, String.valueOf(content));
        }
    }

    public static void debugWithException(String tag, String content, Exception e) {
        if (logEnabled) {
            VLog.d("AppStoreSDK." + tag, String.valueOf(content), e);
        }
    }

    public static void error(String tag, String errorInfo, Throwable e) {
        VLog.e("AppStoreSDK." + tag, String.valueOf(errorInfo), e);
    }

    public static void warn(String tag, String content, Throwable e) {
        VLog.w("AppStoreSDK." + tag, String.valueOf(content), e);
    }

    public static void info(String tag, String content) {
        VLog.i("AppStoreSDK." + tag, String.valueOf(content));
    }

    public static void logInfo(String tag, String content) {
        info(tag, content);
    }

    public static void logDebug(String tag, String content) {
        debug(tag, content);
    }

    public static void errorWithException(String tag, String content, Exception e) {
        VLog.e("AppStoreSDK." + tag, String.valueOf(content), e);
    }

    // Reads a system property via reflection; falls back to the default when unavailable or empty.
    private static String readSystemProperty(String key, String defaultValue) {
        String color;
        try {
            color = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", new Class[]{String.class}).invoke(null, key);
        } catch (Exception e) {
            color = defaultValue;
        }
        // A null or empty result is treated like a failed lookup, so both return the default; for
        // logEnabled that default is "no", which keeps debug logging off.
        if (color == null || color.length() == 0) {
            return defaultValue;
        }
        return color;
    }
}
