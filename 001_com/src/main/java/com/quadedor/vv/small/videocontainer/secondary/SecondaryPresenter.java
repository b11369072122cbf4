package com.quadedor.vv.small.videocontainer.secondary;

import android.content.Intent;

import com.quadedor.vv.small.videocontainer.ContainerView;

/** The detail list of a second-level page whose source has no list of its own (the default page kind). */
public class SecondaryPresenter extends VideoDetailListPresenter {

    public SecondaryPresenter(ContainerView view, Intent intent, String pageFromFlag) {
        super(view, intent, pageFromFlag);
    }
}
