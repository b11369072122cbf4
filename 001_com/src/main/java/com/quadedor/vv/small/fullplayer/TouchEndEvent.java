package com.quadedor.vv.small.fullplayer;

/**
 * The finger left the seek bar of the full-screen player: the seek to the dragged position ends.
 */
public class TouchEndEvent {
    public final String videoId;

    public TouchEndEvent(String videoId) {
        this.videoId = videoId;
    }
}
