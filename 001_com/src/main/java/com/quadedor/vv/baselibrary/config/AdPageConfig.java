package com.quadedor.vv.baselibrary.config;

/** Which pages mix ads into their video lists. */
public final class AdPageConfig {

    private AdPageConfig() {
    }

    /** Whether the page opened from {@code pageFrom} mixes ads into its list. */
    public static boolean isMixAdsPage(int pageFrom) {
        return AppConfig2.isMixAdPage(pageFrom);
    }
}
