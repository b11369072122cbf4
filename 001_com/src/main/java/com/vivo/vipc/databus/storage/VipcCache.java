/*
 * Process-wide singleton wrapping an LruCache that keeps the default sizeOf and starts at 64
 * entries; every access is synchronized on the instance. take removes the entry it returns, so
 * each stored value is handed out once.
 */
package com.vivo.vipc.databus.storage;

import android.util.LruCache;

/**
 * 进程内的数据缓存，按条目数限制大小，超出时淘汰最久未使用的数据。
 */
public class VipcCache {
    private static final int DEFAULT_SIZE = 64;
    private static final int LIMIT_SIZE = 256;
    private static volatile VipcCache sInstance;
    private LruCache<String, Object> mCache;
    private int mLimitSize = LIMIT_SIZE;

    private VipcCache() {
        mCache = new LruCache<>(DEFAULT_SIZE);
    }

    public static VipcCache getInstance() {
        if (sInstance == null) {
            synchronized (VipcCache.class) {
                if (sInstance == null) {
                    sInstance = new VipcCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * 修改缓存大小：defaultSize为缓存条目数，不超过上限limitSize
     */
    public synchronized void changeDefSize(int defaultSize, int limitSize) {
        // For example, changeDefSize(300, 0) keeps the limit at 256 and resizes to 256, while
        // changeDefSize(128, 100) lowers the limit to 100 and resizes to 100. A non-positive
        // result leaves the size unchanged.
        if (limitSize > 0) {
            mLimitSize = limitSize;
        }
        int size = Math.min(defaultSize, mLimitSize);
        if (size > 0) {
            mCache.resize(size);
        }
    }

    public synchronized void clearCache() {
        mCache.evictAll();
    }

    public synchronized boolean put(String key, Object value) {
        if (key == null || value == null) {
            return false;
        }
        mCache.put(key, value);
        return true;
    }

    public synchronized Object take(String key) {
        if (key == null) {
            return null;
        }
        return mCache.remove(key);
    }

    /**
     * For example, key("a", "s", "k") gives "a/s/k".
     */
    static String key(String authority, String schema, String key) {
        return authority + "/" + schema + "/" + key;
    }
}
