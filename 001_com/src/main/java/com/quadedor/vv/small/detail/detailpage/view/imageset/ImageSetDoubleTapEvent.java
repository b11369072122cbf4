package com.quadedor.vv.small.detail.detailpage.view.imageset;

/**
 * Posted when the user double-taps an image set on the detail page; the page likes the video it
 * shows.
 */
public class ImageSetDoubleTapEvent {

    /** The video of the tapped image set; null means the page's current video. */
    public final String videoId;

    public ImageSetDoubleTapEvent() {
        this(null);
    }

    public ImageSetDoubleTapEvent(String videoId) {
        this.videoId = videoId;
    }
}
