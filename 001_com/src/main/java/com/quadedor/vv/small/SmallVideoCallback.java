package com.quadedor.vv.small;

import com.quadedor.vv.small.detail.detailpage.view.MuteStatusBean;

/**
 * What the host app answers for the short-video pages; the host hands its implementation in
 * through VExport.initSmallVideoHandler.
 */
public interface SmallVideoCallback {

    /** The host's mute state of a page; null when the host keeps none. */
    default MuteStatusBean getCurrentScenesMuteModel(String page) {
        return null;
    }

    /** Tells the host the user muted (1) or unmuted (2) the video of a page. */
    default void muteActionChange(String page, int action) {
    }

    /** The host's switch for the sound of image ads (0 = off). */
    default int getImageAdMusicSwitch() {
        return 0;
    }

    /** Hands the host the JSON of an ad the video pages received. */
    default void notifyAdsInfoReceived(String adsInfoJson) {
    }

    /** The host's video auto-play setting (read when a video page opens). */
    default boolean isAutoPlayEnabled() {
        return false;
    }
}
