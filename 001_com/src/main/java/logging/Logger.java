/*
 * Adds more static names to the shared logger; each one only picks a level and calls the inherited
 * write, so tag, message and Throwable handling are those of log.Logger.
 */
package logging;

/**
 * Logging front of this package; the shared methods stand in {@link log.Logger}, which writes
 * through app.log.AppLog.
 */
public class Logger extends log.Logger {

    public static void m(Object first, Object... rest) {
        write(DEBUG, first, rest);
    }

    public static void logf(Object first, Object... rest) {
        write(DEBUG, first, rest);
    }

    /**
     * trace, verbose and verboseFormat are the same VERBOSE call; m and logf log at DEBUG, and r
     * at ERROR.
     */
    public static void trace(Object first, Object... rest) {
        write(VERBOSE, first, rest);
    }

    public static void verbose(Object first, Object... rest) {
        write(VERBOSE, first, rest);
    }

    public static void verboseFormat(Object first, Object... rest) {
        write(VERBOSE, first, rest);
    }

    public static void warnMessage(Object first, Object... rest) {
        write(WARN, first, rest);
    }

    public static void errorDetail(Object first, Object... rest) {
        write(ERROR, first, rest);
    }

    public static void logThrowable(Object first, Object... rest) {
        write(ERROR, first, rest);
    }

    public static void r(Object first, Object... rest) {
        write(ERROR, first, rest);
    }
}
