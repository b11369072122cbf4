package com.quadedor.vv.small.detail.detailpage.view.imageset;

/** Whether an image-set page is showing; back presses close it first. */
public class ImageSetState {
    public static volatile boolean isShowing;
}
