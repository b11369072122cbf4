package com.quadedor.vv.small.detail.detailpage.controller;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * The top-comment entry over the player of a detail page: the play control view asks it, when its
 * bottom bar shows or hides, whether the entry may show for the video, and then shows it.
 */
public interface FoldDeviceController {

    /** visibility of the bottom bar, hBarHeight its height (px). */
    boolean canShowTopComment(int visibility, int hBarHeight, OnlineVideo video);

    void show();
}
