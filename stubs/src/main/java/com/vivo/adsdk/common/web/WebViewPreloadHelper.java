// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// cache of landing pages preloaded for ads, keyed by URL.
package com.vivo.adsdk.common.web;

import java.util.concurrent.ConcurrentHashMap;

public final class WebViewPreloadHelper {
    private static final WebViewPreloadHelper INSTANCE = new WebViewPreloadHelper();
    private final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    private WebViewPreloadHelper() {}

    public static WebViewPreloadHelper getInstance() { return INSTANCE; }

    public void putCache(String url, Object page) { if (url != null && page != null) cache.put(url, page); }

    public Object getCache(String url) { return url == null ? null : cache.get(url); }

    public void removeCache(String url) { if (url != null) cache.remove(url); }
}
