/*
 * A checked exception for card errors, offering the three usual Exception constructors: no
 * arguments, a message, or a message with its cause.
 */
package com.vivo.mirafen.model.dynamic.exception;

/**
 * card相关异常
 */
public class CardException extends Exception {

    public CardException() {
        super();
    }

    public CardException(String message) {
        super(message);
    }

    public CardException(String message, Throwable cause) {
        super(message, cause);
    }
}
