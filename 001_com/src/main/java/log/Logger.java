/*
 * Every public method here only picks a level and passes its arguments to write. write splits off
 * the tag, pulls out any Throwable and has buildMessage turn the rest into one string. emit then
 * maps the level to a single AppLog call, using the variant that takes a Throwable when one was
 * found. The level constants and write are protected so the Logger classes of other packages can
 * add their own names on top of the same path.
 */
package log;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

/**
 * Static logging front that writes through {@link AppLog}. Every method takes the same shapes:
 * (tag, message, args...), or a single message or Throwable, in which case the tag is "Logger".
 * A message that holds '%' is formatted with the args; otherwise the args are appended to it. A
 * Throwable anywhere among the args is logged with its stack trace.
 */
public class Logger {
    private static final String DEFAULT_TAG = "Logger";

    /**
     * The level values are those of android.util.Log; emit treats any value other than 2 to 5 as
     * an error.
     */
    protected static final int VERBOSE = 2;
    protected static final int DEBUG = 3;
    protected static final int INFO = 4;
    protected static final int WARN = 5;
    protected static final int ERROR = 6;

    /**
     * All members are static, so no instance is needed; the protected constructor leaves room for
     * the subclasses in other packages.
     */
    protected Logger() {
    }

    public static void v(Object first, Object... rest) {
        write(VERBOSE, first, rest);
    }

    public static void d(Object first, Object... rest) {
        write(DEBUG, first, rest);
    }

    /**
     * debug through printf are plain aliases of d: the same DEBUG level and the same handling, and
     * a Format suffix changes nothing, since formatting depends only on a '%' in the message.
     */
    public static void debug(Object first, Object... rest) {
        write(DEBUG, first, rest);
    }

    public static void debugLog(Object first, Object... rest) {
        write(DEBUG, first, rest);
    }

    public static void debugFormat(Object first, Object... rest) {
        write(DEBUG, first, rest);
    }

    public static void log(Object first, Object... rest) {
        write(DEBUG, first, rest);
    }

    public static void logMessage(Object first, Object... rest) {
        write(DEBUG, first, rest);
    }

    public static void logFormat(Object first, Object... rest) {
        write(DEBUG, first, rest);
    }

    public static void format(Object first, Object... rest) {
        write(DEBUG, first, rest);
    }

    public static void print(Object first, Object... rest) {
        write(DEBUG, first, rest);
    }

    public static void printf(Object first, Object... rest) {
        write(DEBUG, first, rest);
    }

    public static void i(Object first, Object... rest) {
        write(INFO, first, rest);
    }

    /**
     * info and infoFormat behave exactly like i.
     */
    public static void info(Object first, Object... rest) {
        write(INFO, first, rest);
    }

    public static void infoFormat(Object first, Object... rest) {
        write(INFO, first, rest);
    }

    public static void w(Object first, Object... rest) {
        write(WARN, first, rest);
    }

    /**
     * warn, warnArgs and logWarn behave exactly like w.
     */
    public static void warn(Object first, Object... rest) {
        write(WARN, first, rest);
    }

    public static void warnArgs(Object first, Object... rest) {
        write(WARN, first, rest);
    }

    public static void logWarn(Object first, Object... rest) {
        write(WARN, first, rest);
    }

    public static void e(Object first, Object... rest) {
        write(ERROR, first, rest);
    }

    /**
     * error, errorFormat and logError behave exactly like e.
     */
    public static void error(Object first, Object... rest) {
        write(ERROR, first, rest);
    }

    public static void errorFormat(Object first, Object... rest) {
        write(ERROR, first, rest);
    }

    public static void logError(Object first, Object... rest) {
        write(ERROR, first, rest);
    }

    /** Logs the Throwable (or tag, message, Throwable) at error level with its stack trace. */
    public static void logException(Object first, Object... rest) {
        write(ERROR, first, rest);
    }

    /**
     * Like e, these log a stack trace only when a Throwable is among the arguments; with none,
     * they log a plain error line.
     */
    public static void exception(Object first, Object... rest) {
        write(ERROR, first, rest);
    }

    public static void printException(Object first, Object... rest) {
        write(ERROR, first, rest);
    }

    public static void printStackTrace(Object first, Object... rest) {
        write(ERROR, first, rest);
    }

    public static void reportThrowable(Object first, Object... rest) {
        write(ERROR, first, rest);
    }

    /**
     * With two or more parts and a String first, the first part is the tag; otherwise every part
     * belongs to the message.
     */
    protected static void write(int level, Object first, Object[] rest) {
        // A null varargs array, as in d("x", (Object[]) null), counts as no extra parts, so first
        // becomes the whole message.
        int restCount = rest == null ? 0 : rest.length;
        String tag = DEFAULT_TAG;
        List<Object> parts = new ArrayList<>(restCount + 1);
        // Examples: d("Feed", "size %d", 3) gives tag "Feed" and parts ["size %d", 3]; d("only")
        // gives tag "Logger" and message "only"; d(5, "x") gives tag "Logger", because 5 is not
        // text, and message "5x".
        if (restCount > 0 && first instanceof CharSequence) {
            tag = first.toString();
        } else {
            parts.add(first);
        }
        for (int i = 0; i < restCount; i++) {
            parts.add(rest[i]);
        }
        Throwable throwable = null;
        // The scan runs backwards so remove(i) never shifts an index still to be visited. Every
        // Throwable is dropped from the message, and the one kept is the last in argument order.
        // For example, e("T", "failed", ex) logs "failed" with ex's stack trace.
        for (int i = parts.size() - 1; i >= 0; i--) {
            if (parts.get(i) instanceof Throwable) {
                if (throwable == null) {
                    throwable = (Throwable) parts.get(i);
                }
                parts.remove(i);
            }
        }
        String message = buildMessage(parts);
        // When a Throwable is the only part, as in e(ex), its toString() becomes the message so
        // the log line is not empty.
        if (message.isEmpty() && throwable != null) {
            message = String.valueOf(throwable);
        }
        emit(level, tag, message, throwable);
    }

    private static String buildMessage(List<Object> parts) {
        if (parts.isEmpty()) {
            return "";
        }
        // String.valueOf turns a null head into the text "null" instead of throwing.
        String head = String.valueOf(parts.get(0));
        if (parts.size() == 1) {
            return head;
        }
        Object[] args = parts.subList(1, parts.size()).toArray();
        // Locale.US keeps digits and decimal separators the same on every device; for example,
        // "took %d ms" with 42 gives "took 42 ms". Extra args beyond the format specifiers are
        // ignored by String.format.
        if (head.indexOf('%') >= 0) {
            // A bad pattern, such as a missing argument or a trailing '%' as in "done 100%" with
            // 7, throws an IllegalFormatException; the catch below lets it fall through, and the
            // result becomes "done 100%7".
            try {
                return String.format(Locale.US, head, args);
            } catch (IllegalFormatException ignored) {
                // not a format string: fall through and append the args
            }
        }
        // Args are appended with no separator; for example, "count=" with 3 gives "count=3", and a
        // null arg appends "null".
        StringBuilder builder = new StringBuilder(head);
        for (Object arg : args) {
            builder.append(arg);
        }
        return builder.toString();
    }

    private static void emit(int level, String tag, String message, Throwable throwable) {
        switch (level) {
            case VERBOSE:
                if (throwable == null) {
                    AppLog.verbose(tag, message);
                } else {
                    AppLog.verboseWithThrowable(tag, message, throwable);
                }
                break;
            case DEBUG:
                if (throwable == null) {
                    AppLog.debug(tag, message);
                } else {
                    AppLog.debugWithThrowable(tag, message, throwable);
                }
                break;
            case INFO:
                if (throwable == null) {
                    AppLog.info(tag, message);
                } else {
                    AppLog.infoWithThrowable(tag, message, throwable);
                }
                break;
            case WARN:
                if (throwable == null) {
                    AppLog.warn(tag, message);
                } else {
                    AppLog.warnWithThrowable(tag, message, throwable);
                }
                break;
            // This branch covers ERROR and any unknown level.
            default:
                if (throwable == null) {
                    AppLog.error(tag, message);
                } else {
                    AppLog.errorWithThrowable(tag, message, throwable);
                }
                break;
        }
    }
}
