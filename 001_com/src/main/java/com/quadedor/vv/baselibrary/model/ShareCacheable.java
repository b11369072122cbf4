package com.quadedor.vv.baselibrary.model;

/**
 * A video whose file can be cached for sharing: its cache key, size and the details shown for it.
 */
public interface ShareCacheable {
    long getCachedSize();

    void setCacheKeyName(String cacheKeyName);

    String getCacheKeyName();

    void setShareCached(boolean isShareCached);

    int getShareCachedDuration();

    String getShareCachedTitle();

    String getShareCachedInfoId();
}
