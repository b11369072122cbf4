package com.vivo.card.engine.core.exception;

/**
 * A card engine operation failed for a reason the engine does not handle itself; the cause says
 * why.
 */
public class CardException extends Exception {
    public CardException(Throwable cause) {
        super(cause);
    }
}
