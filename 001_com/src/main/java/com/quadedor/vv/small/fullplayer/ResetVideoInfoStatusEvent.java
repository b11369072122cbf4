package com.quadedor.vv.small.fullplayer;

/**
 * Puts the video info layer of the full-screen page that shows the video back to its first state.
 */
public class ResetVideoInfoStatusEvent {
    public final String videoId;

    public ResetVideoInfoStatusEvent(String videoId) {
        this.videoId = videoId;
    }
}
