package com.quadedor.vv.small.preload.push;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push video details loaded ahead of opening the push page: the running preload models and
 * the loaded videos, both keyed by the push preload key of the page param.
 */
public class PreloadCacheHolder {
    private static final PreloadCacheHolder INSTANCE = new PreloadCacheHolder();

    private final Map<String, OnlineVideo> mPreloadVideoMap = new ConcurrentHashMap<>();
    private final Map<String, UgcSdkPushPreloadModel> mPreloadModelMap = new ConcurrentHashMap<>();

    public static PreloadCacheHolder getInstance() {
        return INSTANCE;
    }

    public Map<String, OnlineVideo> getPreloadVideoMap() {
        return mPreloadVideoMap;
    }

    public Map<String, UgcSdkPushPreloadModel> getPreloadModelMap() {
        return mPreloadModelMap;
    }

    /** Starts loading the detail of the push video of the page param. */
    public void preloadPushDetail(FragmentParam fragmentParam) {
        if (fragmentParam == null) {
            return;
        }
        new UgcSdkPushPreloadModel().preloadVideoDetail(fragmentParam);
    }

    public void queryPushVideoDetail(FragmentParam fragmentParam) {
        preloadPushDetail(fragmentParam);
    }
}
