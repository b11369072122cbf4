package net.jalvovia;

/**
 * Logging sink taking a tag and a message, with separate debug and error levels.
 */
public interface Logger {

    void logDebug(String tag, String msg);

    void logError(String tag, String msg);

    /** Short form of logDebug. */
    default void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    /** Short form of logError. */
    default void e(String tag, String msg) {
        logError(tag, msg);
    }
}
