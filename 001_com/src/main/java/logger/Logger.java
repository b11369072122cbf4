package logger;

/**
 * Logging front of this package; the shared methods stand in {@link log.Logger}, which writes
 * through app.log.AppLog.
 */
public class Logger extends log.Logger {

    public static void verbose(Object first, Object... rest) {
        write(VERBOSE, first, rest);
    }
}
