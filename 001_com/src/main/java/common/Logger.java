package common;

/**
 * Logging front of this package; the shared methods stand in {@link log.Logger}, which writes
 * through app.log.AppLog.
 */
public class Logger extends log.Logger {
}
