package com.vivo.hiboard.basemodules.message;

/**
 * Asks the board to scroll the timer card to the given offset from the list top.
 */
public class TimerCardMessage {
    private final int offset;

    public TimerCardMessage(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
