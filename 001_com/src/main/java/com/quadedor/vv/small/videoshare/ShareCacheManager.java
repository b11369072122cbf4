package com.quadedor.vv.small.videoshare;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shared cache of one key: the cached videos other apps may list and take, the shared
 * content (contact data) and the cache file a copy is made from.
 */
public abstract class ShareCacheManager {

    private static final ConcurrentHashMap<String, ShareCacheManager> MANAGERS = new ConcurrentHashMap<>();

    /** The manager of the key; null for none. */
    public static ShareCacheManager getManager(String key) {
        return key == null ? null : MANAGERS.get(key);
    }

    /** Makes the manager the one of the key. */
    public static void register(String key, ShareCacheManager manager) {
        MANAGERS.put(key, manager);
    }

    /** The cache file that may be copied; CopyFileException when there is none. */
    public abstract File getShareFile() throws CopyFileException;

    public abstract String getShareContent();

    public abstract List<?> getCachedList();

    public abstract void deleteVideoById(String videoId);
}
