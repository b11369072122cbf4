package utils;

import app.log.AppLog;

/**
 * Reports states that should not happen. In debug it logs them as errors; with the log switched
 * off it stays silent.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private static volatile boolean sLogEnabled = AppLog.isEngBuild;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static boolean isDebug() {
        return sLogEnabled;
    }

    public static void report(String msg) {
        if (sLogEnabled) {
            AppLog.error(TAG, msg);
        }
    }

    /** As report(msg), under the caller's tag. */
    public static void report(String tag, String msg) {
        if (sLogEnabled) {
            AppLog.error(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sLogEnabled) {
            AppLog.debug(tag, msg);
        }
    }

    /** Logs the parts joined into one error line, e.g. ("cost ", 12, "ms") as "cost 12ms". */
    public static void e(String tag, Object... parts) {
        if (sLogEnabled) {
            StringBuilder msg = new StringBuilder();
            for (Object part : parts) {
                msg.append(part);
            }
            AppLog.error(tag, msg.toString());
        }
    }
}
