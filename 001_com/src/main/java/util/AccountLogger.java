/*
 * Prefixes every tag with "Account." and passes each call to the matching AppLog method, so
 * account messages share one tag prefix.
 */
package util;

import app.log.AppLog;

/** Log calls of the account module, written through {@link AppLog} under an "Account." tag. */
public class AccountLogger {

    /**
     * A null tag becomes "Account.null" through string concatenation.
     */
    private static String tag(String tag) {
        return "Account." + tag;
    }

    public static void debug(String tag, String msg) {
        AppLog.debug(tag(tag), msg);
    }

    public static void info(String tag, String msg) {
        AppLog.info(tag(tag), msg);
    }

    public static void warn(String tag, String msg) {
        AppLog.warn(tag(tag), msg);
    }

    public static void error(String tag, String msg) {
        AppLog.error(tag(tag), msg);
    }

    /**
     * This overload, errorWithThrowable and logException all go through AppLog.errorWithThrowable
     * with the same arguments, so their output is identical.
     */
    public static void error(String tag, String msg, Throwable throwable) {
        AppLog.errorWithThrowable(tag(tag), msg, throwable);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        AppLog.errorWithThrowable(tag(tag), msg, throwable);
    }

    public static void logException(String tag, String msg, Throwable throwable) {
        AppLog.errorWithThrowable(tag(tag), msg, throwable);
    }
}
