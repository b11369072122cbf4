package com.quadedor.vv.small.fullplayer;

/**
 * The full-screen pager is being scrolled away from the video.
 */
public class FullPlayerViewPagerScrollEvent {
    public final String videoId;

    public FullPlayerViewPagerScrollEvent(String videoId) {
        this.videoId = videoId;
    }
}
