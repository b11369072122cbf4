/*
 * Static logging front end that formats printf-style messages, optionally appends a stack trace,
 * and writes them to the Android log under the image loader's tag. A global enabled flag silences
 * every level, and debug output also needs verbose mode switched on through setVerboseEnabled.
 */
package app.imageutil;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class AppLog {

    private static volatile boolean enabled = true;
    private static volatile boolean verboseEnabled;

    public static void info(String message, Object... args) {
        printLog(Log.INFO, null, message, args);
    }

    // Debug messages are only written when verbose logging is switched on.
    public static void debug(String message, Object... args) {
        if (verboseEnabled) {
            printLog(Log.DEBUG, null, message, args);
        }
    }

    public static void warn(String message, Object... args) {
        printLog(Log.WARN, null, message, args);
    }

    public static void error(String message, Object... args) {
        printLog(Log.ERROR, null, message, args);
    }

    public static void error(Throwable t) {
        printLog(Log.ERROR, t, null);
    }

    /**
     * Formatting runs only when args are passed, so text with a bare percent sign is printed as is
     * when logged without args. When a throwable comes with a null message, its getMessage() text
     * is used before the stack trace is appended on a new line.
     */
    private static void printLog(int priority, Throwable ex, String message, Object... args) {
        if (!enabled) {
            return;
        }
        if (args.length > 0) {
            message = String.format(message, args);
        }
        if (ex != null) {
            if (message == null) {
                message = ex.getMessage();
            }
            message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(ex));
        }
        Log.println(priority, ImageLoader.TAG, message);
    }

    public static void setVerboseEnabled(boolean enable) {
        verboseEnabled = enable;
    }

}
