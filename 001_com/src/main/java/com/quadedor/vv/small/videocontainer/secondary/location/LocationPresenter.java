package com.quadedor.vv.small.videocontainer.secondary.location;

import android.content.Intent;

import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.secondary.VideoDetailListPresenter;

/** The detail list of a page opened from a location's video list (page source 7). */
public class LocationPresenter extends VideoDetailListPresenter {

    public LocationPresenter(ContainerView view, Intent intent) {
        super(view, intent);
    }
}
