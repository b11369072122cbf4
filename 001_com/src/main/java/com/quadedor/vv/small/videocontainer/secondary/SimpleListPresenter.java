package com.quadedor.vv.small.videocontainer.secondary;

import android.content.Intent;

import com.quadedor.vv.small.videocontainer.ContainerView;

/** The detail list of a plain video list page (page source 25). */
public class SimpleListPresenter extends VideoDetailListPresenter {

    public SimpleListPresenter(ContainerView view, Intent intent) {
        super(view, intent);
    }
}
