package org.brivirel.card.sdk;

/** Thrown when the installed card engine lacks a call the host asked for. */
public class IncompatibleException extends Exception {
    public IncompatibleException(String message, Throwable cause) {
        super(message, cause);
    }
}
