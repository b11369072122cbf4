package com.quadedor.vv.ad.config;

import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsConfigOutput;
import com.quadedor.vv.netlibrary.JsonUtils;

/**
 * The ad config of the short-video side (the config AdsConfigFetcher caches per data key), read
 * by the ad features.
 */
public class KxkAdConfigManager {
    private static final KxkAdConfigManager INSTANCE = new KxkAdConfigManager();

    private volatile AdsConfigOutput config;

    public static KxkAdConfigManager getInstance() {
        return INSTANCE;
    }

    /** Takes the config JSON; an empty or unreadable JSON leaves no config. */
    public void setGrayConfig(String configJson) {
        AdsConfigOutput output = null;
        if (!TextUtils.isEmpty(configJson)) {
            try {
                output = JsonUtils.decode(configJson, AdsConfigOutput.class);
            } catch (RuntimeException e) {
                output = null;
            }
        }
        config = output;
    }

    /** Anchor ads are on when the config sets supportAdAnchor to 1. */
    public boolean isAnchorAdSwitchOn() {
        AdsConfigOutput output = config;
        return output != null && output.abtest != null && output.abtest.supportAdAnchor == 1;
    }

    /** The raw anchor ad config; null without a config. */
    public String getAnchorAdConfigString() {
        AdsConfigOutput output = config;
        return output == null || output.abtest == null ? null : output.abtest.adAnchorConfig;
    }

    /** The six elements of a download ad (developer, version, privacy...) are shown when the config sets isShowSixElements to 1. */
    public boolean isShowSixElements() {
        AdsConfigOutput output = config;
        return output != null && output.abtest != null && output.abtest.isShowSixElements == 1;
    }

    /** Seconds an image ad stays on screen; the config default without a config. */
    public int getImageAdPlayTime() {
        AdsConfigOutput output = config;
        return output == null ? AdsConfigOutput.DEFAULT_IMAGE_AD_TIME : output.imageAdPlayTime;
    }
}
