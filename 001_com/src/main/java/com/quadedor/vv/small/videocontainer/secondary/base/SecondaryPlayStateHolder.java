package com.quadedor.vv.small.videocontainer.secondary.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared state of the secondary video pages: the list loaders of the open list pages (by page
 * key), so a detail page opened from a list can page on with the same loader, and the key of the
 * video that is playing.
 */
public class SecondaryPlayStateHolder {

    private static final SecondaryPlayStateHolder INSTANCE = new SecondaryPlayStateHolder();

    private final Map<String, SecondDataLoader> dataLoaders = new HashMap<>();
    private volatile String videoKey = "";

    public static SecondaryPlayStateHolder getInstance() {
        return INSTANCE;
    }

    public void putDataLoader(String key, SecondDataLoader loader) {
        if (key == null) {
            return;
        }
        synchronized (dataLoaders) {
            dataLoaders.put(key, loader);
        }
    }

    public void removeDataLoader(String key) {
        synchronized (dataLoaders) {
            dataLoaders.remove(key);
        }
    }

    /** As putDataLoader. */
    public void register(String key, SecondDataLoader loader) {
        putDataLoader(key, loader);
    }

    /** As removeDataLoader. */
    public void unregister(String key) {
        removeDataLoader(key);
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }
}
