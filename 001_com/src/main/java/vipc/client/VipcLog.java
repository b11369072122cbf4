/*
 * Static logging helpers over VLog that build most tags from an optional prefix, the fixed SDK
 * name, a dash and the caller's tag, with one method per level, each with or without a Throwable.
 */
package vipc.client;

import vivo.util.VLog;

/**
 * 日志工具类，提供VLog能力
 *
 */
public final class VipcLog {
    private static String tagPrefix = "";
    /**
     * Gates only logDebugIfEnabled; the other methods log regardless of this flag.
     */
    public static boolean debugEnabled = false;

    public static void logDebug(String tag, String message) {
        VLog.d(tagPrefix + "VipcSDK_3050" + "-" + tag, message);
    }

    public static void logDebugWithThrowable(String tag, String message, Throwable throwable) {
        VLog.d(tagPrefix + "VipcSDK_3050" + "-" + tag, message, throwable);
    }

    public static void logError(String tag, String message) {
        VLog.e(tagPrefix + "VipcSDK_3050" + "-" + tag, message);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        VLog.e(tagPrefix + "VipcSDK_3050" + "-" + tag, message, throwable);
    }

    public static void logInfo(String tag, String message) {
        VLog.i(tagPrefix + "VipcSDK_3050" + "-" + tag, message);
    }

    /**
     * The dash is appended here, so the prefix app yields tags such as
     * app-VipcSDK_3050-ExponentialBackoff; before any call, tags start directly with VipcSDK_3050.
     */
    public static void setTagPrefix(String prefix) {
        tagPrefix = prefix + "-";
    }

    /**
     * Unlike the other methods, this one omits the prefix.
     */
    public static void logDebugIfEnabled(String tag, String message) {
        if (debugEnabled) {
            VLog.d("VipcSDK_3050" + "-" + tag, message);
        }
    }

    public static void logWarn(String tag, String message) {
        VLog.w(tagPrefix + "VipcSDK_3050" + "-" + tag, message);
    }

    public static void logWarnWithThrowable(String tag, String message, Throwable throwable) {
        VLog.w(tagPrefix + "VipcSDK_3050" + "-" + tag, message, throwable);
    }
}
