package com.vivo.hiboard.common.log;

/**
 * The app logger under its hiboard name, for the files that import it from here; every method
 * is the shared one of log.Logger.
 */
public class Logger extends log.Logger {
    protected Logger() {
    }
}
