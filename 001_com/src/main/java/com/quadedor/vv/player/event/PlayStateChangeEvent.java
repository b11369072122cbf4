/*
 * Event object that pairs a video id with a play-state code such as START (100), PAUSE (101) or
 * STOP (102).
 */
package com.quadedor.vv.player.event;

import androidx.annotation.Keep;

/**
 * 播放状态
 */
@Keep
public class PlayStateChangeEvent {
    public static final int START = 100;

    public static final int PAUSE = 101;

    public static final int STOP = 102;

    public @interface PlayState {
    }

    public String videoId;

    public int state;

    public PlayStateChangeEvent(@PlayState int state, String videoId) {
        this.state = state;
        this.videoId = videoId;
    }
}
