// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// cache of landing pages preloaded for ads, keyed by URL.
package com.vivo.adsdk.common.web;

import android.content.Context;

import com.vivo.adsdk.common.model.ADModel;

import java.util.concurrent.ConcurrentHashMap;

public final class WebViewPreloadHelper {
    private static final WebViewPreloadHelper INSTANCE = new WebViewPreloadHelper();
    private final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    private WebViewPreloadHelper() {}

    public static WebViewPreloadHelper getInstance() { return INSTANCE; }

    public void putCache(String url, Object page) { if (url != null && page != null) cache.put(url, page); }

    public Object getCache(String url) { return url == null ? null : cache.get(url); }

    public void removeCache(String url) { if (url != null) cache.remove(url); }

    /** The stand-in opens no landing pages ahead, so no ad's page can be preloaded. */
    public boolean canPreloadWebView(Context context, ADModel adModel) { return false; }

    /** Preloading is not available in the stand-in; the landing page loads when it is opened. */
    public void startPreloadWebView(Context context, ADModel adModel) { }
}
