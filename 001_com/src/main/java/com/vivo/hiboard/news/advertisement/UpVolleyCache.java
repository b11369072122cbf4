/*
 * A Volley NoCache that stores no responses, but forwards initialize() to the wrapped UpCache.
 */
package com.vivo.hiboard.news.advertisement;

import com.android.volley.toolbox.NoCache;
import com.vivo.mirafen.news.advertisement.UpCache;

/**
 * 缓存管理类
 *
 */
public class UpVolleyCache extends NoCache {

    UpCache mCache;

    public UpVolleyCache(UpCache cache) {
        mCache = cache;
    }

    @Override
    public void initialize() {
        mCache.initialize();
    }
}
