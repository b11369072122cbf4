package com.quadedor.vv.small.videocontainer.secondary;

import com.quadedor.vv.small.videocontainer.DetailContainerCallback;

/** A detail list presenter that knows how many videos its whole list holds, loaded or not. */
public interface SecondaryListPresenter extends DetailContainerCallback {

    int getTotalCount();
}
