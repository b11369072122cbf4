package com.quadedor.vv.small.sdk.vvads;

import com.quadedor.vv.ad.config.AdsConfigFetcher;
import com.quadedor.vv.small.SmallVideoSettings;
import com.quadedor.vv.small.detail.detailpage.view.playlet.KxkPlayletAdConfig;

/**
 * Entry of the short-video ad features for the pages and the host: fetching the ad config, the
 * parameters every ad request carries, the playlet ad config and the app store security code of
 * the page that shows ads.
 */
public class VvAdsManager {
    private static final VvAdsManager INSTANCE = new VvAdsManager();

    private volatile boolean configRequested;
    private volatile String securityCode;

    public static VvAdsManager getInstance() {
        return INSTANCE;
    }

    /** Fetches the ad config unless it was already asked for in this process. */
    public void init() {
        if (!configRequested) {
            initAdConfig();
        }
    }

    /** Fetches the ad config from the server; a failure keeps the cached one. */
    public void initAdConfig() {
        configRequested = true;
        AdsConfigFetcher.fetchAdConfig();
    }

    /** The host's parameterJson sent with every ad request; null until the host sets it. */
    public String getParameterJson() {
        return SmallVideoSettings.getInstance().getParameterJson();
    }

    /** The playlet ad config the host handed over; null when there is none. */
    public KxkPlayletAdConfig getPlayletAdConfig() {
        return PlayletAdConfigManager.getInstance().getPlayletAdConfig();
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getSecurityCode() {
        return securityCode;
    }
}
