package com.vivo.hiboard.log;

/**
 * Logging front of the old hiboard pages: {@code HiLogger.Logger} writes through {@link log.Logger}.
 */
public final class HiLogger {
    private HiLogger() {
    }

    public static class Logger extends log.Logger {
        protected Logger() {
        }
    }
}
