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

    /** The page still holds its video (a transform applies to it). */
    default boolean isValid() {
        return getVideo() != null;
    }

    /** Whether the page can switch to an ad: an ad video is there. */
    default boolean isTransformEnabled() {
        return getTransformVideo() != null;
    }

    /** Whether the page shows the ad now. */
    default boolean isTransformed() {
        return isPostAdPlaying();
    }

    /** The player switched to the ad (true) or back. */
    default void onTransform(boolean toAd) {
        handleTransform(toAd);
    }

    /** Puts the page's own video back in the player. */
    default void revertPlayer(boolean resetAd) {
        handleTransform(false);
    }

    /** The player view left the window. */
    default void onDetachedFromWindow() {
    }
}
