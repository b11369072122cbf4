package com.quadedor.vv.small.videocontainer.secondary;

import android.content.Intent;

import com.quadedor.vv.small.videocontainer.ContainerView;

/** The detail list of a page opened without a known page source (page source -1). */
public class FallbackPresenter extends VideoDetailListPresenter {

    public FallbackPresenter(ContainerView view, Intent intent, String pageFromFlag) {
        super(view, intent, pageFromFlag);
    }
}
