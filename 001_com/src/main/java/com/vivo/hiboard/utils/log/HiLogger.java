package com.vivo.hiboard.utils.log;

/**
 * Logging front of this package; the shared methods stand in {@link log.Logger}, which writes
 * through app.log.AppLog.
 */
public class HiLogger extends log.Logger {
}
