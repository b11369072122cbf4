package com.vivo.playengine.engine.util;

import android.text.TextUtils;

import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.network.okhttp3.vivo.networkquality.NetworkQualityOutParameter;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.CacheUser;

/**
 * Helpers of the play engine around the proxy cache (cached size, completeness), the network
 * speed estimate and the pause reasons.
 */
public class VivoVideoEngineUtils {
    private static final String TAG = "VivoVideoEngineUtils";

    /**
     * Marker of the classes that pause the engine with a reason code ("1_3", "2_10"...) added to
     * the call stack through {@link #addStack(String, String)}.
     */
    public interface PauseReasonCode {
    }

    public interface CompleteCallback {
        void onResult(boolean complete);
    }

    /**
     * State of one cached video: whether it is complete, the bytes cached and the total size.
     */
    public static class CompleteResult {
        private final boolean mCompleted;
        private final long mLength;
        private final long mTotal;

        public CompleteResult(boolean completed, long length, long total) {
            mCompleted = completed;
            mLength = length;
            mTotal = total;
        }

        public boolean completed() {
            return mCompleted;
        }

        public long length() {
            return mLength;
        }

        public long total() {
            return mTotal;
        }
    }

    /**
     * Appends a pause reason code to the call stack text given with a pause.
     */
    public static String addStack(String stack, String code) {
        if (TextUtils.isEmpty(stack)) {
            return code;
        }
        if (TextUtils.isEmpty(code)) {
            return stack;
        }
        return stack + "," + code;
    }

    /**
     * Tells the proxy cache of the resource's module to keep the resource's files in its own
     * cache dir (when it has one) instead of the shared cache root.
     */
    public static void addSharedFileDir(CacheSlidingWindow.CacheResource resource) {
        if (resource == null || TextUtils.isEmpty(resource.cacheDir()) || TextUtils.isEmpty(resource.cacheKey())) {
            return;
        }
        PlayContext ctx = resource.ctx();
        String module = ctx == null ? null : ctx.getModule();
        if (TextUtils.isEmpty(module)) {
            module = "com.vivo.popcorn";
        }
        PlayerService.get(module).proxyCache().setShareFileDir(Utils.makeDiskId(resource.cacheKey()), resource.cacheDir());
    }

    public static long getCacheSize(VideoProxyCacheManager manager, String cacheKey) {
        if (manager == null || TextUtils.isEmpty(cacheKey)) {
            return -1;
        }
        return manager.getVideoCacheSize(cacheKey);
    }

    public static String getCacheSegment(VideoProxyCacheManager manager, String cacheKey) {
        if (manager == null || TextUtils.isEmpty(cacheKey)) {
            return "";
        }
        return manager.getVideoCacheSegment(cacheKey);
    }

    public static long getCacheFileSize(VideoProxyCacheManager manager, String cacheKey) {
        if (manager == null || TextUtils.isEmpty(cacheKey)) {
            return -1;
        }
        return manager.getVideoCacheFileSize(cacheKey);
    }

    public static boolean isVideoComplete(VideoProxyCacheManager manager, String cacheKey) {
        if (manager == null || TextUtils.isEmpty(cacheKey)) {
            return false;
        }
        return manager.isCacheCompleted(cacheKey);
    }

    public static CompleteResult isVideoCompleteByComplex(VideoProxyCacheManager manager, String cacheKey) {
        if (manager == null || TextUtils.isEmpty(cacheKey)) {
            return new CompleteResult(false, 0, 0);
        }
        CacheUser cache = manager.isCacheCompletedByComplex(cacheKey);
        if (cache == null) {
            return new CompleteResult(false, 0, 0);
        }
        return new CompleteResult(cache.complete(), cache.length(), cache.totalSize());
    }

    /**
     * Checks completeness on the engine's task thread and answers on the main thread.
     */
    public static void asyncIsVideoComplete(VideoProxyCacheManager manager, String cacheKey, CompleteCallback callback) {
        if (callback == null) {
            return;
        }
        ThreadUtils.getTaskThread().execute(() -> {
            boolean complete = isVideoComplete(manager, cacheKey);
            ThreadUtils.runOnUIThread(() -> callback.onResult(complete));
        });
    }

    /**
     * Global download speed estimate of the context's proxy cache, bytes per second.
     */
    public static float getBitrateEstimate(PlayContext ctx) {
        if (ctx == null || ctx.getVideoProxyCacheManager() == null) {
            return -1;
        }
        return ctx.getVideoProxyCacheManager().getBitrateEstimate();
    }

    /**
     * Speed estimate of the last transfer for one cache key, bytes per second.
     */
    public static float getBitrateEstimate(PlayContext ctx, String cacheKey) {
        if (ctx == null || ctx.getVideoProxyCacheManager() == null || TextUtils.isEmpty(cacheKey)) {
            return -1;
        }
        NetworkQualityOutParameter out = ctx.getVideoProxyCacheManager().getBitrateEstimate(cacheKey, 0);
        return out == null ? -1 : out.networkSpeed;
    }

    /**
     * Global speed estimate; historyType 0 takes the last transfer, others the mean of the kept ones.
     */
    public static NetworkQualityOutParameter getBitrateEstimate(PlayContext ctx, int historyType) {
        if (ctx == null || ctx.getVideoProxyCacheManager() == null) {
            return new NetworkQualityOutParameter();
        }
        NetworkQualityOutParameter out = ctx.getVideoProxyCacheManager().getBitrateEstimate(historyType);
        return out == null ? new NetworkQualityOutParameter() : out;
    }

    /**
     * The model the engine that opened playback last is playing, or null.
     */
    public static IPlayModel getCurrentPlayModel() {
        IRealPlayer realPlayer = VivoVideoEngineShareData.getLastOpenPlaySdk();
        return realPlayer == null ? null : realPlayer.getCurrentBean();
    }

    /**
     * Loads the player SDK classes on the task thread, so the first playback does not pay for it.
     */
    public static void preloadPlayerSdk() {
        ThreadUtils.getTaskThread().execute(() -> {
            try {
                Class.forName("com.vivo.playersdk.player.UnitedPlayer");
                Class.forName("com.vivo.playersdk.common.PlaySDKConfig");
            } catch (Throwable e) {
                BBKLog.w(TAG, "preloadPlayerSdk failed", e);
            }
        });
    }
}
