/*
 * Remembers the video container view of the playing small video and answers whether a page item's
 * video may be raised, using that container's context. The container is held weakly, so this
 * holder does not keep the view alive.
 */
package com.quadedor.vv.small.manager;

import android.view.View;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.small.utils.VideoSizeCalculator;

import java.lang.ref.WeakReference;

/**
 * The video container of the playing small video: a landscape video in it may be raised from
 * the middle.
 */
public class SmallVideoViewManager {
    private static final SmallVideoViewManager INSTANCE = new SmallVideoViewManager();

    private WeakReference<View> videoContainer;

    public static SmallVideoViewManager getInstance() {
        return INSTANCE;
    }

    public void updateVideoContainer(View container) {
        // Null clears the container, and each call replaces the earlier reference.
        videoContainer = container == null ? null : new WeakReference<>(container);
    }

    public View getVideoContainer() {
        return videoContainer == null ? null : videoContainer.get();
    }

    public boolean canMoveUp(SmallVideoDetailPageItem item) {
        View container = getVideoContainer();
        // False when no container is set or it was already collected. Otherwise
        // VideoSizeCalculator decides from the item and the container's context.
        return container != null && VideoSizeCalculator.isVideoSizeEligible(item, container.getContext());
    }
}
