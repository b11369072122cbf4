/*
 * Builds log tags with a shared prefix and logs exceptions at error level with their full stack
 * trace.
 */
package boost.service;

import android.util.Log;

public abstract class LogUtils2 {
    /**
     * Every SDK log tag shares the "_V_DraveRioSDK-" prefix.
     */
    public static String logTag(String suffix) {
        return Strings.concat("_V_DraveRioSDK-", suffix);
    }

    /**
     * tag is the unprefixed suffix, and logTag adds the prefix.
     */
    public static void logError(String tag, Exception e) {
        String tag2 = logTag(tag);
        String message = Log.getStackTraceString(e);
        Log.e(tag2, message);
    }
}
