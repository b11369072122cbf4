package com.quadedor.vv.small.detail.detailpage.view.imageset;

/** Asks the image-set page shown in the activity with this hash code to close. */
public class ImageSetCloseEvent {
    public int activityHash;

    public ImageSetCloseEvent(int activityHash) {
        this.activityHash = activityHash;
    }
}
