package com.vivo.hiboard.basemodules.message;

/** Posted on the event bus when the board is left; outMode tells how it was left. */
public class MovingOutMiraFenMessage {
    private final int outMode;

    public MovingOutMiraFenMessage(int outMode) {
        this.outMode = outMode;
    }

    public int getOutMode() {
        return outMode;
    }

    public int getMode() {
        return outMode;
    }
}
