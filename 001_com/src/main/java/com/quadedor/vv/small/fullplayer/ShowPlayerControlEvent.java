package com.quadedor.vv.small.fullplayer;

/**
 * Shows the player controls of the full-screen page that shows the video.
 */
public class ShowPlayerControlEvent {
    public final String videoId;

    public ShowPlayerControlEvent(String videoId) {
        this.videoId = videoId;
    }
}
