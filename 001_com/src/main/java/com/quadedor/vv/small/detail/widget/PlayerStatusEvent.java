package com.quadedor.vv.small.detail.widget;

/**
 * Asks the players to play or pause their video.
 */
public class PlayerStatusEvent {
    public static final int STATUS_PLAY = 1;
    public static final int STATUS_PAUSE = 2;

    public final int status;

    public PlayerStatusEvent(int status) {
        this.status = status;
    }
}
