package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import java.util.HashMap;
import java.util.Map;

/**
 * Hot rank loaders by key, so the pages and popups of one hot rank list share one loader.
 */
public class LoaderCache {

    private static final LoaderCache INSTANCE = new LoaderCache();

    private final Map<String, HotRankDataSource> mLoaders = new HashMap<>();

    public static LoaderCache getInstance() {
        return INSTANCE;
    }

    public synchronized HotRankDataSource get(String key) {
        return key == null ? null : mLoaders.get(key);
    }

    public synchronized void put(String key, HotRankDataSource loader) {
        if (key != null && loader != null) {
            mLoaders.put(key, loader);
        }
    }

    public synchronized HotRankDataSource remove(String key) {
        return key == null ? null : mLoaders.remove(key);
    }
}
