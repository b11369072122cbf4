package animation3;

import android.os.Build;
import android.util.Log;

/**
 * Debug and log
 *
 */
public class VAnimLog {
    /**
     * Evaluated once at class load; property changes need a process restart to take effect.
     */
    public final static boolean debugBuild = "eng".equals(Build.TYPE) || "branddebug".equals(Build.TYPE);
    public final static boolean debugEnabled = "true".equals(DisplayUtils.getSystemProperty("persist.debug.vanimtion", "false"));
    private static boolean logCtrl = false;
    private static boolean logEnabled = false;
    static {
        try {
            logCtrl = "yes".equals(DisplayUtils.getSystemProperty("persist.sys.log.ctrl", "no"));

            // Logging is on if any one of these three conditions holds.
            logEnabled = (debugBuild
                    || logCtrl
                    || debugEnabled);
        } catch (Exception e) {
            // logEnabled is still false at this point, so this call logs nothing.
            error("", e.getMessage());
        }
    }

    /**
     * Debug message
     *
     * @param tag The identifier
     * @param msg The message
     */
     public static void debug(String tag, String msg) {
        if (logEnabled) {
            Log.d("VAnimation-" + tag, msg);
        }
    }

    /**
     * Error message
     *
     * @param tag The identifier
     * @param msg The message
     */
     public static void error(String tag, String msg) {
        if (logEnabled) {
            Log.e("VAnimation-" + tag, msg);
        }
    }

    /**
     * Information message
     *
     * @param tag The identifier
     * @param msg The message
     */
     public static void info(String tag, String msg) {
        if (logEnabled) {
            Log.i("VAnimation-" + tag, msg);
        }
    }
}
