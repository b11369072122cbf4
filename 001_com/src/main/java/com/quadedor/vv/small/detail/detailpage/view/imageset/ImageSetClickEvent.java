package com.quadedor.vv.small.detail.detailpage.view.imageset;

/**
 * An image set shown in a player was tapped.
 */
public class ImageSetClickEvent {
    public final String videoId;

    public ImageSetClickEvent(String videoId) {
        this.videoId = videoId;
    }
}
