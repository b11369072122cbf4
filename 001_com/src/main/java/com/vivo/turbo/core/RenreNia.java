/*
 * Static entry points for the web acceleration feature. Each one does nothing, or returns null or
 * false, until WebCacheConfiguration reports that it is initialized. start marks the feature as
 * started and asks the remote config manager for an init-time request. stop ends polling, releases
 * the preheated WebView, clears the caches and notifies the lifecycle observer. getRealResponse
 * returns a preloaded response for a URL when the interceptor has one.
 */
package com.vivo.turbo.core;

import com.vivo.turbo.sp.RenreNiaConfigFastStore;
import com.vivo.turbo.utils.TurboLog;

import web.intercept.PreloadInterceptor;
import web.intercept.ResourceResponse;
import renrenia.AppLifecycleObserver;
import renrenia.preload.ApiSyncLoadTool;
import renrenia.preload.IndexPreloadTool;
import renrenia.preload.WebViewPool;

/**
 * @file RenreNia
 *
 * @brief web加速功能类
 */
public class RenreNia {
    /**
     * Set by start and cleared by stop; destroy reads it to decide whether stop still has to run.
     */
    private static boolean started = false;

    /**
     * 结束WebTurbo加速
     */
    public static void stop() {
        if (!WebCacheConfiguration.getInstance().isInitialized()) {
            return;
        }
        //关闭轮询
        RenreNiaRemoteConfigManager.getInstance().stopPolling();
        //释放预加载预热webview
        WebViewPool.getInstance().releaseWebView();
        //清空缓存模块
        WebCacheConfiguration.getInstance().cacheStrategy.clear();
        //清除同步加载
        ApiSyncLoadTool.clearCache();
        IndexPreloadTool.clearCache();
        AppLifecycleObserver.getInstance().onAppStopped();
        started = false;
        TurboLog.debug("RenreNia", "RenreNia end");
    }

    /**
     * 获取加速返回的数据
     */
    public static <T> T getRealResponse(Object webView, String urlString) {
        if (!WebCacheConfiguration.getInstance().isInitialized()) {
            return null;
        }
        ResourceResponse response = PreloadInterceptor.tryPreload(webView, urlString);
        if (response == null) {
            return null;
        }
        // The cast is unchecked and the caller chooses T, so a mismatched type fails with a
        // ClassCastException at the call site.
        return (T) response.getRealWebResourceResponse();
    }

    /**
     * 是否允许加速
     */
    public static boolean isEnabled() {
        if (!WebCacheConfiguration.getInstance().isInitialized()) {
            return false;
        }
        // Initialization alone is not enough; the switch stored in RenreNiaConfigFastStore must
        // also be on.
        return RenreNiaConfigFastStore.getInstance().isEnabled();
    }

    /**
     * 开启网络加载加速
     */
    public static void start() {
        if (!WebCacheConfiguration.getInstance().isInitialized()) {
            return;
        }
        TurboLog.debug("RenreNia", "RenreNia start");
        started = true;
        //开启轮询
        RenreNiaRemoteConfigManager.getInstance().postRequest(RenreNiaRemoteConfigManager.RequestFrom.FROM_INIT);
    }

    /**
     * 销毁加速功能
     */
    public static void destroy() {
        if (!WebCacheConfiguration.getInstance().isInitialized()) {
            return;
        }
        ApiSyncLoadTool.clearCache();
        // stop runs here only if start was never called or stop already ran. After a start,
        // destroy clears only the sync-load cache.
        if (!started) {
            RenreNia.stop();
        }
        TurboLog.debug("RenreNia", "WebPage destory");
    }
}
