package com.vivo.hiboard.basemodules.message;

/**
 * Posted on the event bus when the board is entered; the enter mode tells how. Its getters all
 * return that mode, under the names the receivers use.
 */
public class MovingInMessage {
    private final int enterMode;

    public MovingInMessage(int enterMode) {
        this.enterMode = enterMode;
    }

    public int getEnterMode() {
        return enterMode;
    }

    public int getMode() {
        return enterMode;
    }

    public int getType() {
        return enterMode;
    }

    public int getMoveType() {
        return enterMode;
    }
}
