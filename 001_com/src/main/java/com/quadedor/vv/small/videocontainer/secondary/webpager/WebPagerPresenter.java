package com.quadedor.vv.small.videocontainer.secondary.webpager;

import android.content.Intent;

import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.secondary.VideoDetailListPresenter;

/** The detail list of a page opened from a web page (page source 15). */
public class WebPagerPresenter extends VideoDetailListPresenter {

    public WebPagerPresenter(ContainerView view, Intent intent) {
        super(view, intent);
    }
}
