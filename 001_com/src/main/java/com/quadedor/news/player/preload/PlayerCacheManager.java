/*
 * Routes video preloading through a lazily created singleton. preloadVideo sets the bean's cache
 * directory and registers it as a shared file dir. preloadVideo and preloadWithDefaultSize, which
 * asks the bean's cache control for a size, both funnel into addPreloadTask2. addPreloadTask2
 * queues a PreloadItem with a logging callback on that bean's PlayContext. The shared cacheEnabled
 * flag blocks preloadVideo and addPreloadTask2. Neither cancelPreload2 nor the default-size lookup
 * check it.
 */
package com.quadedor.news.player.preload;

import android.text.TextUtils;

import com.quadedor.news.player.model.KNPlayerBean;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playersdk.common.PlayerShareCacheUtils;

import java.io.File;

/**
 * 播放器预加载实现
 */

public class PlayerCacheManager {

    private static volatile PlayerCacheManager instance;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that read it without locking.
     */
    public static PlayerCacheManager getInstance() {
        if (instance == null) {
            synchronized (PlayerCacheManager.class) {
                if (instance == null) {
                    instance = new PlayerCacheManager();
                }
            }
        }
        return instance;
    }

    public void cancelPreload2(KNPlayerBean bean) {
        if (bean == null) {
            return;
        }
        final PlayContext ctx = bean.ctx();
        if (ctx == null) {
            return;
        }
        ctx.getCacheControl().cancelPreload(bean);
    }

    /** Preloading runs only while enabled; a page that hides switches it off (on by default). */
    private volatile boolean cacheEnabled = true;

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    /**
     * Requires a bean with a non-empty uuid. The cache root is created if missing, and cacheDir is
     * only overwritten when the root lookup returns a directory.
     */
    public void preloadVideo(KNPlayerBean playerDataBean, long preloadSize) {
        if (!cacheEnabled || playerDataBean == null || TextUtils.isEmpty(playerDataBean.uuid())) {
            return;
        }
        File cacheRootDir = PlayerShareCacheUtils.getCacheRootDir("com.kaixinkan.ugc.video");
        if (cacheRootDir != null) {
            if (!cacheRootDir.exists()) {
                cacheRootDir.mkdirs();
            }
            playerDataBean.cacheDir = cacheRootDir.getPath();
        }
        VivoVideoEngineUtils.addSharedFileDir(playerDataBean);
        addPreloadTask2(playerDataBean, preloadSize);
    }

    public void preloadWithDefaultSize(KNPlayerBean bean) {
        if (bean == null) {
            return;
        }
        final PlayContext ctx = bean.ctx();
        if (ctx == null) {
            return;
        }
        // The size comes from the bean's own cache control. addPreloadTask2 still applies the
        // enabled and module checks.
        long defaultPreoloadSize = ctx.getCacheControl().getDefaultPreoloadSize(bean);
        addPreloadTask2(bean, defaultPreoloadSize);
    }

    /**
     * Queues only when preloading is enabled, the double-column module context exists and the bean
     * has its own context. Each queued item gets a fresh logging callback.
     */
    public void addPreloadTask2(KNPlayerBean bean, long preloadSize) {
        if (!cacheEnabled || bean == null) {
            return;
        }
        // skip while the double-column player context does not exist
        final PlayContext ctx = PlayContext.getCtxByModule("com.quadedor.news.double.column");
        if (ctx == null) {
            return;
        }
        final PlayContext beanCtx = bean.ctx();
        if (beanCtx == null) {
            return;
        }
        beanCtx.getCacheControl()
                .addPreloadTask(new CacheSlidingWindow.PreloadItem(bean, preloadSize, new KNPlayerCacheSlidingProxy.LoggingCacheCallback()));
    }
}
