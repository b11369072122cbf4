package org.brivirel.card.api;

/** Receives messages a card sends to its host (see Card.setMessageCallback). */
public interface CardMessageCallback {
    void onMessage(int type, String message);
}
