/*
 * Treats playback as restricted when debug mode is off and the strategy switch is off; in debug
 * mode playback is never restricted.
 */
package com.quadedor.news.utils;

import com.quadedor.news.base.config.StrategyConfigManager;

import com.quadedor.news.debug.DebugConfig;

public class PlaybackRestrictionPolicy {
    public static boolean isPlaybackRestricted() {
        if (DebugConfig.isDebugMode()) {
            return false;
        }
        return !StrategyConfigManager.getInstance().isKnInsideFunctionSwitch();
    }
}
