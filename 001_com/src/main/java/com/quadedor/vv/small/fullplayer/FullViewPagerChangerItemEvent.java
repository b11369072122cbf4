package com.quadedor.vv.small.fullplayer;

/**
 * The full-screen pager moved to another video.
 */
public class FullViewPagerChangerItemEvent {
    /** The video shown now. */
    public final String currentVideoId;
    /** The video the full-screen player counts as selected (the one it returns with). */
    public final String selectedVideoId;

    public FullViewPagerChangerItemEvent(String currentVideoId, String selectedVideoId) {
        this.currentVideoId = currentVideoId;
        this.selectedVideoId = selectedVideoId;
    }
}
