/*
 * Implements the player engine's sliding-window cache control with no resources of its own. The
 * nested callback forwards each cache result to the base PreloadCallback, then logs the video id,
 * cache key and result state.
 */
package com.quadedor.news.player.preload;

import androidx.annotation.Keep;

import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.Collections;
import java.util.List;

import app.preload.PreloadCallback;

import app.log4.LogUtil2;

@Keep
public class KNPlayerCacheSlidingProxy implements CacheSlidingWindow.CacheSlidingWindowControl<CacheSlidingWindow.PreloadItem> {
    private static final String TAG = "FindAutoPlayCacheSlidingProxy";

    @Override
    public List<CacheSlidingWindow.PreloadItem> fetchResources() {
        // An empty list means the sliding window gets no preload items from this control; items
        // come only through addPreloadTask.
        return Collections.emptyList();
    }

    public static class LoggingCacheCallback extends PreloadCallback {
        @Override
        public void callback(CacheSlidingWindow.CacheResourceResult result) {
            // A null result is dropped before the base class sees it.
            if (result == null) {
                return;
            }
            super.callback(result);

            final int state = result.result;
            CacheSlidingWindow.CacheResourceCallbackInfo info = result.callbackInfo;
            if (info != null) {
                LogUtil2.debug(TAG, "videoId:" + info.videoId
                        + ", cache key:" + info.cacheKey + ", state:" + state);
            }
        }
    }
}
