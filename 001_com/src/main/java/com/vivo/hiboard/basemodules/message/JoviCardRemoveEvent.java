package com.vivo.hiboard.basemodules.message;

/** Posted on the event bus when a recommended card, named by its schema and card id, is removed. */
public class JoviCardRemoveEvent {
    private final String schema;
    private final String cardId;

    public JoviCardRemoveEvent(String schema, String cardId) {
        this.schema = schema;
        this.cardId = cardId;
    }

    public String getSchema() {
        return schema;
    }

    public String getCardId() {
        return cardId;
    }
}
