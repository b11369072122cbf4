package utils;

/**
 * Logging front of this package; the shared methods stand in {@link log.Logger}, which writes
 * through app.log.AppLog.
 */
public class Logger extends log.Logger {

    /** Debug logs are on in eng builds. */
    public static final boolean DEBUG_ENABLED = app.log.AppLog.isEngBuild;

    public static boolean debugEnabled = DEBUG_ENABLED;

    public static void logDebug(Object first, Object... rest) {
        write(DEBUG, first, rest);
    }

    public static void logWithTag(Object first, Object... rest) {
        write(DEBUG, first, rest);
    }

    public static void verbose(Object first, Object... rest) {
        write(VERBOSE, first, rest);
    }
}
