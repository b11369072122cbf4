/*
 * Logs at verbose or error level and prefixes every tag with "WeatherSdk-"; for example, tag
 * "Utils" becomes "WeatherSdk-Utils".
 */
package app.weather;

import vivo.util.VLog;

/**
 * sdk log help class
 */
public class WeatherLog {
    /**
     * 打印日志
     */
    public static void logVerbose(String tag, String log) {
        VLog.v("WeatherSdk-" + tag, log);
    }

    public static void logError(String tag, String log) {
        VLog.e("WeatherSdk-" + tag, log);
    }
}
