package com.quadedor.vv.small.fullplayer;

/**
 * Hides the video info layer of the full-screen page that shows the video.
 */
public class HideFullPlayerVideoInfoEvent {
    public final String videoId;

    public HideFullPlayerVideoInfoEvent(String videoId) {
        this.videoId = videoId;
    }
}
