/*
 * Search ad config helper reached through one static instance. It supplies the search request,
 * MMKV key and bundled asset to the base loader.
 */
package com.quadedor.vv.ad.config;

import com.quadedor.vv.netlibrary.UrlConfig;

import server.UrlProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 搜索广告配置（视频tab、复合tab、搜索中间页）
 */
public class KxkSearchAdConfigHelper extends KxkBaseConfigHelper {
    private static final UrlConfig searchConfigRequest = new UrlConfig(UrlProvider.getBaseUrl()
            + "/api/common/search/ad/config").usePost().setSign().setMonitor().setIgnoreBlock().build();

    /**
     * Created eagerly when the class is initialized, after the search request above it has been
     * built.
     */
    private static final KxkSearchAdConfigHelper INSTANCE = new KxkSearchAdConfigHelper();

    /** The one helper the search pages share, so a config loaded once serves them all. */
    public static KxkSearchAdConfigHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Type values matched against each config's type field. For example,
     * getAdConfig(SEARCH_MIDDLE_PAGE_AD) returns the entry with type 3, or null if none is loaded.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchConfigType {
        int VIDEO_TAB_AD = 1;
        int COMPOSITE_TAB_AD = 2;
        int SEARCH_MIDDLE_PAGE_AD = 3;
    }

    @Override
    protected String getLocalConfigFileName() {
        return "kn_search_ad_local_config.json";
    }

    @Override
    protected String getCacheKey() {
        return "kxk_search_ad_config";
    }

    @Override
    protected UrlConfig getConfigRequest() {
        return searchConfigRequest;
    }
}
