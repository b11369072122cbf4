package com.quadedor.vv.small.videocontainer.secondary;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.videocontainer.DetailContainerCallback;

import java.util.List;

/**
 * A detail list presenter that takes the videos its list page loaded ahead for it (the source of
 * the preload and the videos), instead of loading them itself.
 */
public interface SecondaryPreloadPresenter extends DetailContainerCallback {

    void preLoad(int source, List<OnlineVideo> videos);
}
