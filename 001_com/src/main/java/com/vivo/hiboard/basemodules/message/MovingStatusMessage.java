package com.vivo.hiboard.basemodules.message;

/**
 * Posted on the event bus when the board's window moves in (takes focus) or out; from tells which
 * host moved it (1 the launcher, 2 SystemUI).
 */
public class MovingStatusMessage {
    private final boolean movingIn;
    private final int from;
    private boolean quickExit;

    public MovingStatusMessage(boolean movingIn, int from) {
        this.movingIn = movingIn;
        this.from = from;
    }

    public boolean isMovingIn() {
        return movingIn;
    }

    public int getFrom() {
        return from;
    }

    public boolean isQuickExit() {
        return quickExit;
    }
}
