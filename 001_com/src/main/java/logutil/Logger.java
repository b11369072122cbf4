package logutil;

/**
 * Logging front of this package; the shared methods stand in {@link log.Logger}, which writes
 * through app.log.AppLog.
 */
public class Logger extends log.Logger {

    public static void debugArgs(Object first, Object... rest) {
        write(DEBUG, first, rest);
    }

    public static void infoArgs(Object first, Object... rest) {
        write(INFO, first, rest);
    }

    public static void errorArgs(Object first, Object... rest) {
        write(ERROR, first, rest);
    }

    public static void printStack(Object first, Object... rest) {
        write(ERROR, first, rest);
    }
}
