package com.quadedor.vv.small.detail.detailpage.view.imageset;

/**
 * The image-set viewer closed on the given image: the detail page shows that image.
 */
public class ImageSelectBackEvent {
    public final int position;

    public ImageSelectBackEvent(int position) {
        this.position = position;
    }
}
