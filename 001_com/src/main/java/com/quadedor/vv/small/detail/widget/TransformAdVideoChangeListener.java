package com.quadedor.vv.small.detail.widget;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Told when the detail page switches between an ad video and a normal one.
 */
public interface TransformAdVideoChangeListener {

    /** Whether an ad video is playing now. */
    boolean isPlayingAd();

    void onAdVideoChanged(boolean isAd, OnlineVideo onlineVideo);
}
