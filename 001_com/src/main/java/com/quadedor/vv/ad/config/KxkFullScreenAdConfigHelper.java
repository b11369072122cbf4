/*
 * Full-screen ad config helper that plugs its request, MMKV key and bundled asset into the base
 * loader. Each instance keeps its own maps, so a load is visible only through the same instance.
 */
package com.quadedor.vv.ad.config;

import com.quadedor.vv.netlibrary.UrlConfig;

import server.UrlProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KxkFullScreenAdConfigHelper extends KxkBaseConfigHelper {

    private static final UrlConfig fullScreenConfigRequest = new UrlConfig(UrlProvider.getBaseUrl()
            + "/api/common/fullScreen/ad/config").usePost().setSign().setMonitor().setIgnoreBlock().build();

    /**
     * Source-only type values. For example, getAdConfig(SCENE_FULL_SCREEN_REC_AD) looks up the
     * entry whose type is 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FullScreenAdScene {
        int SCENE_FULL_SCREEN_REC_AD = 1;
        int SCENE_FULL_SCREEN_POSTERIOR_REC_AD = 2;

    }

    @Override
    protected String getLocalConfigFileName() {
        return "kn_full_screen_ad_local_config.json";
    }

    @Override
    protected String getCacheKey() {
        return "kxk_fullscreen_ad_config";
    }

    @Override
    protected UrlConfig getConfigRequest() {
        return fullScreenConfigRequest;
    }


}
