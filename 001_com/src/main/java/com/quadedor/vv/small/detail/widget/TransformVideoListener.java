package com.quadedor.vv.small.detail.widget;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * The page's handling of an ad that takes the place of its video (a transform ad): which video the
 * page shows and whether an ad plays after it.
 */
public interface TransformVideoListener {

    /** The page's own video. */
    OnlineVideo getVideo();

    /** The ad video shown in place of the page's video; null when none. */
    OnlineVideo getTransformVideo();

    /** Switches the page to the ad (true) or back to its video. */
    void handleTransform(boolean toAd);

    /** Whether an ad plays after the video right now. */
    boolean isPostAdPlaying();
}
