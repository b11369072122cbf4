package net.jalvovia;

/**
 * Logging sink taking a tag and a message, with separate debug and error levels.
 */
public interface Logger {

    void logDebug(String tag, String msg);

    void logError(String tag, String msg);
}
