package com.quadedor.vv.baselibrary.config;

import com.quadedor.vv.player.progress.PlayerProgressManager;

/**
 * Drops the playback state kept between videos (saved positions, current and last video), so a
 * newly fetched config starts from clean playback state.
 */
public class PlayerTracker {

    public static void clearPlaybackCache() {
        PlayerProgressManager.clearBeanCache();
        PlayerProgressManager.clearTypeCaches();
    }

    public static void resetTracking() {
        PlayerProgressManager.setCurrentVid("");
        PlayerProgressManager.lastVid = "";
    }
}
