package com.quadedor.vv.small.detail.detailpage.view.imageset;

/**
 * A single tap on an image of an image set: the page shows or hides its info layer.
 */
public class ImageSetSingleTapEvent {
    public final String videoId;

    public ImageSetSingleTapEvent(String videoId) {
        this.videoId = videoId;
    }
}
