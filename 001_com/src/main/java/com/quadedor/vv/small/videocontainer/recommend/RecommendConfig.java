package com.quadedor.vv.small.videocontainer.recommend;

/**
 * Switch of the recommend feed's stall check (the play control arms a time-out while a feed
 * video stalls); off until the feed turns it on.
 */
public class RecommendConfig {

    private static final RecommendConfig INSTANCE = new RecommendConfig();

    private volatile boolean enabled;

    public static RecommendConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
