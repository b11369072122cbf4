package com.quadedor.vv.ad.utils;

import s7.AdSdkSettings;
import appcontext.AppContextHolder;
import ui.common.RoundCornerUtils;

/**
 * The ad render module's switches for unlock ads (an ad watched to unlock content) and bidding.
 * Unlock ads follow the ad SDK's unlock mode; no bidding SDK is bundled, so bidding is off.
 */
public class AdConfigManager {
    /** Longest ad time counted for an unlock, in seconds. */
    private static final int MAX_UNLOCK_SECONDS = 30;
    /** Seconds of content one unlock grants. */
    private static final int REWARD_DURATION = 30;
    /** Unlocks one ad grants. */
    private static final int REWARD_COUNT = 1;

    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isUnlockAdEnabled() {
        return AdSdkSettings.isFullUnlockMode() || AdSdkSettings.isPartUnlockMode();
    }

    public boolean isUnlockAdShowEnabled() {
        return isUnlockAdEnabled();
    }

    public int getMaxUnlockSeconds() {
        return MAX_UNLOCK_SECONDS;
    }

    public int getRewardDuration() {
        return REWARD_DURATION;
    }

    public int getRewardCount() {
        return REWARD_COUNT;
    }

    /** Corner radius in pixels of the system's corner level (see RoundCornerUtils); 0 without a context. */
    public int getCornerRadius(int level) {
        return RoundCornerUtils.getCornerRadius(AppContextHolder.get(), level);
    }

    public boolean isBiddingEnabled() {
        return false;
    }

    public boolean isRealTimeBiddingEnabled() {
        return false;
    }
}
