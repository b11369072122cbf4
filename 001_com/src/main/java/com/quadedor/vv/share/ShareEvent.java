package com.quadedor.vv.share;

/**
 * Posted when the user's own video was deleted from the share sheet, so open pages drop it.
 */
public class ShareEvent {
    public final String videoId;

    public ShareEvent(String videoId) {
        this.videoId = videoId;
    }
}
