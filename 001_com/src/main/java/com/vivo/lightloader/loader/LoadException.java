package com.vivo.lightloader.loader;

/**
 * A plugin class, fragment or activity page could not be loaded; the cause says why.
 */
public class LoadException extends Exception {
    public LoadException(Throwable cause) {
        super(cause);
    }
}
