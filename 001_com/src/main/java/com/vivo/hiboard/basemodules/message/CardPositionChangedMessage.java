package com.vivo.hiboard.basemodules.message;

/**
 * Posted when the card order changes; the board reloads its cards on type 2 and scrolls to the
 * news list end on type 0.
 */
public class CardPositionChangedMessage {
    private final int type;

    public CardPositionChangedMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
