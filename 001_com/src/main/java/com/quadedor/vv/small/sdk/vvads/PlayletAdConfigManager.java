package com.quadedor.vv.small.sdk.vvads;

import android.text.TextUtils;

import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.small.detail.detailpage.view.playlet.KxkPlayletAdConfig;

/**
 * Holds the playlet ad configuration (ad position, unlock rewards, free quota) the host hands to
 * the short-video module as json. Until a configuration arrives there is none, and callers fall
 * back to their defaults.
 */
public final class PlayletAdConfigManager {

    private static final PlayletAdConfigManager INSTANCE = new PlayletAdConfigManager();

    private volatile KxkPlayletAdConfig playletAdConfig;

    private PlayletAdConfigManager() {
    }

    public static PlayletAdConfigManager getInstance() {
        return INSTANCE;
    }

    /** The current configuration, or null when none was set or the json did not parse. */
    public KxkPlayletAdConfig getPlayletAdConfig() {
        return playletAdConfig;
    }

    public void setPlayletAdConfig(KxkPlayletAdConfig config) {
        playletAdConfig = config;
    }

    /** Parses the host's json; an empty or unparsable string clears the configuration. */
    public void setPlayletAdConfig(String json) {
        playletAdConfig = TextUtils.isEmpty(json) ? null : JsonUtils.decode(json, KxkPlayletAdConfig.class);
    }
}
