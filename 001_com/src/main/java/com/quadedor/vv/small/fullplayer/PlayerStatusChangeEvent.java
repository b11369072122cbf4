package com.quadedor.vv.small.fullplayer;

/**
 * The state of the full-screen player changed (playing, paused, ended).
 */
public class PlayerStatusChangeEvent {
    public final String videoId;

    public PlayerStatusChangeEvent(String videoId) {
        this.videoId = videoId;
    }
}
