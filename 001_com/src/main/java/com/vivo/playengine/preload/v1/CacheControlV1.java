/*
 * Keeps the queue of preload requests in its strategy and the state of the running chain of
 * preloads. addPreloadTask rejects repeats of a cache key and target size pair, queues the rest
 * and may start production; pullResource polls a batch from the strategy and hands each resource
 * to preloadVideo on the IO thread. preloadVideo either starts a proxy cache task or reports the
 * url as done at once, and every report goes through startProduce, which cancels the ended url and
 * may pull the next batch. Four id sets record wanted, prepared, finished and played videos for
 * calHitRate.
 */
package com.vivo.playengine.preload.v1;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.preload.CacheControl;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playengine.preload.PreloadSizeRecorder;
import com.vivo.playengine.preload.PreloadWhenIdle;
import com.vivo.playersdk.common.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * First cache controller (the PlayContext default): resources wait in a water-controlled queue
 * (WaterControlProduceStrategyV1, keyed by address) and are preloaded one at a time through the
 * proxy cache; each finished, limited or failed preload (reported back by PlayContext's proxy
 * listener) lets the next one start.
 */
public class CacheControlV1 implements CacheControl {
    public static final String TAG = "CacheControlV1";

    /**
     * Played / preloaded counts and rates of the preload; the rates are 0 while nothing was played.
     */
    public static class HitResult {
        /**
         * Each count is the size of one id set at the moment calHitRate runs; the sets hold
         * distinct uuids, so a video played twice counts once.
         */
        public int playSize;
        public int cacheSize;
        public int finishSize;
        public int wantSize;
        public float hitRate;
        public float finishHitRate;
        public float wantRate;
    }

    private final PlayContext mPlayContext;
    private final ProduceStrategy mStrategy;
    /**
     * Keys are cacheKey_targetSize. There are at most 100 entries, so a key pushed out by newer
     * ones can be queued again; the only explicit removal is on a preload error.
     */
    private final LruCache<String, Boolean> mPreparedCache = new LruCache<>(100);
    /**
     * Maps a url to the resource last started for it, so the notify methods, which only get a url,
     * can find its callback and cache key; at most 100 entries are kept, and the least recently
     * used is dropped first.
     */
    private final LruCache<String, CacheSlidingWindow.CacheResource> mAlreadyCache = new LruCache<>(100);
    /**
     * These sets are written from the main and IO threads. Wanted ids are added when
     * addPreloadTask accepts a resource, prepared ids in preloadVideo, and finished and played ids
     * through the add methods.
     */
    private final Set<String> mWantCacheVideoIds = new CopyOnWriteArraySet<>();
    private final Set<String> mPrepareCacheVideoIds = new CopyOnWriteArraySet<>();
    private final Set<String> mFinishCacheVideoIds = new CopyOnWriteArraySet<>();
    private final Set<String> mPlayVideoIds = new CopyOnWriteArraySet<>();
    /**
     * mCanProduce is cleared by pause and checked in pullResource. mCallbackMode is true while a
     * pulled batch is running, so the next pull is left to its notify instead of to addPreloadTask
     * or resume.
     */
    private volatile boolean mCanProduce = true;
    private volatile boolean mCallbackMode = false;

    private CacheControlV1(PlayContext playContext) {
        mPlayContext = playContext;
        // The strategy gets this controller back as its owner; a null context passes false for the
        // high default water level.
        mStrategy = new WaterControlProduceStrategyV1(this, playContext != null && playContext.isDefaultWaterHigh());
    }

    public static CacheControlV1 create(PlayContext playContext) {
        return new CacheControlV1(playContext);
    }

    @Override
    public void addPlayVideoId(CacheSlidingWindow.CacheResource res) {
        if (res != null && !TextUtils.isEmpty(res.uuid())) {
            mPlayVideoIds.add(res.uuid());
        }
    }

    @Override
    public void addFinishCacheVideoId(CacheSlidingWindow.CacheResource res) {
        if (res != null && !TextUtils.isEmpty(res.uuid())) {
            mFinishCacheVideoIds.add(res.uuid());
        }
    }

    @Override
    public boolean addPreloadTask(CacheSlidingWindow.CacheResource res) {
        return addPreloadTask(res, true);
    }

    @Override
    public boolean addPreloadTask(CacheSlidingWindow.CacheResource res, boolean onHead) {
        // Refused without any report, since every reporting path below needs ctx.
        if (res == null || TextUtils.isEmpty(res.uuid()) || res.ctx() == null) {
            return false;
        }
        // Only a PreloadItem carries its own rate; every other resource is recorded with 1.0.
        float rate = res instanceof CacheSlidingWindow.PreloadItem ? ((CacheSlidingWindow.PreloadItem) res).getRate() : 1.0f;
        // A missing address or cache key is recorded in PreLoadErrorManager with code 6 or 8 and
        // marked in the idle handler with true, as in the duplicate case, then refused.
        if (TextUtils.isEmpty(res.address())) {
            PreLoadErrorManager.getInstance().setValue("proxy_error", res.uuid(), 6);
            res.ctx().getPreloadWhenIdleHandler().setCachedContentId(res.uuid(), rate, true);
            return false;
        }
        if (TextUtils.isEmpty(res.cacheKey())) {
            PreLoadErrorManager.getInstance().setValue("proxy_error", res.uuid(), 8);
            res.ctx().getPreloadWhenIdleHandler().setCachedContentId(res.uuid(), rate, true);
            return false;
        }
        // The same resource asked again with the same target size is already queued or done.
        String bufferKey = res.cacheKey() + "_" + res.getTargetCacheSize();
        // Example: cache key "k" with target 500 gives "k_500". A second call with that pair lands
        // here, while the same key with another target size is queued anew.
        if (mPreparedCache.get(bufferKey) != null) {
            res.ctx().getPreloadWhenIdleHandler().setCachedContentId(res.uuid(), rate, true);
            res.ctx().getPreloadWhenIdleHandler().preloadNextWhenIdle(res.uuid(), res.getTargetCacheSize(),
                    PreloadWhenIdle.DoneState.ADDED_TASK);
            return false;
        }
        // The key is recorded before the resource is queued and is cleared only by
        // notifyPreloadWithError, so after a cancel the same pair is still refused until it is
        // evicted.
        mPreparedCache.put(bufferKey, true);
        mWantCacheVideoIds.add(res.uuid());
        boolean isEmpty;
        // The empty check and the offer share the lock that guards poll and remove, so the check
        // matches the queue at the moment of the offer.
        synchronized (this) {
            isEmpty = mStrategy.size() == 0;
            mStrategy.offer(res, onHead);
        }
        res.ctx().getPreloadWhenIdleHandler().setCachedContentId(res.uuid(), rate, false);
        // A new chain starts only when the queue was empty and no pulled batch is waiting on a
        // notify; otherwise that notify pulls this resource later. reStartCacheControl on the
        // context forces a start either way.
        if ((isEmpty && !mCallbackMode) || res.ctx().reStartCacheControl()) {
            startProduce(null, false);
        }
        return true;
    }

    @Override
    public void cancelPreload(CacheSlidingWindow.CacheResource res) {
        if (res == null) {
            return;
        }
        BBKLog.d(TAG, "cancel preload, url:" + res.address());
        // The queued entry is dropped first; then the proxy's running task for the cache key is
        // stopped.
        cancelPreloadInternal(res.address());
        if (res.ctx() != null) {
            res.ctx().getVideoProxyCacheManager().stopCacheTask(res.cacheKey());
        }
    }

    private void cancelPreloadInternal(String address) {
        CacheSlidingWindow.CacheResource res;
        synchronized (this) {
            // removeFromIndex looks the queued resource up by address; only when it is found is it
            // removed and its callback told with result code 2.
            res = mStrategy.removeFromIndex(address);
            if (res != null) {
                mStrategy.remove(res);
            }
        }
        if (res != null) {
            CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> callback = res.getNotify();
            if (callback != null) {
                callback.callback(CacheSlidingWindow.CacheResourceResult.create(2, res));
            }
        }
        // Runs whether or not the address was still queued.
        mStrategy.cancelPreload(address);
    }

    /**
     * A preload ended: finished (whole file) or limited (target size reached).
     */
    @Override
    public void notifyPreload(String videoId, String cacheKey, String url, boolean isFinish) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only a limited preload (isFinish false) sends code 1 to the callback; in both cases
        // production goes on through startProduce.
        CacheSlidingWindow.CacheResource res = mAlreadyCache.get(url);
        if (res != null && !isFinish) {
            CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> callback = res.getNotify();
            if (callback != null) {
                callback.callback(CacheSlidingWindow.CacheResourceResult.create(1, res));
            }
        }
        startProduce(url, isFinish);
    }

    @Override
    public void notifyPreloadWithError(String videoId, String cacheKey, String url, String error, int errorCode) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // On error the repeat key is removed so the same resource and size can be asked again, the
        // callback gets code 3, and production goes on as if the url had finished.
        CacheSlidingWindow.CacheResource res = mAlreadyCache.get(url);
        if (res != null) {
            mPreparedCache.remove(res.cacheKey() + "_" + res.getTargetCacheSize());
            CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> callback = res.getNotify();
            if (callback != null) {
                callback.callback(CacheSlidingWindow.CacheResourceResult.create(3, res));
            }
        }
        startProduce(url, true);
    }

    @Override
    public void notifyWaterLevel(String address, String backupId, Constants.BufferLevelState state) {
        // Only the strategy reacts to buffer level changes; this call never starts production
        // itself.
        mStrategy.notifyWaterControl(address, state);
    }

    @Override
    public void pullResource(String lastUrl) {
        // While paused, the chain ends here; resume starts it again.
        if (!mCanProduce) {
            mCallbackMode = false;
            return;
        }
        List<CacheSlidingWindow.CacheResource> list;
        synchronized (this) {
            // lastUrl is the url that just ended, or null for a fresh start.
            list = mStrategy.poll(lastUrl);
        }
        if (list == null || list.isEmpty()) {
            mCallbackMode = false;
            return;
        }
        // Each resource is marked consumed in the strategy on the calling thread, then preloaded
        // on the IO thread so the proxy's cache checks do not block the caller; a failure there is
        // only logged.
        mCallbackMode = true;
        for (CacheSlidingWindow.CacheResource resource : list) {
            mStrategy.onConsumeResource(resource);
            ThreadUtils.getIOThread().execute(() -> {
                try {
                    preloadVideo(resource);
                } catch (Exception e) {
                    BBKLog.e(TAG, "preload resource exception : " + e);
                }
            });
        }
    }

    @Override
    public HitResult calHitRate() {
        HitResult hitResult = new HitResult();
        hitResult.playSize = mPlayVideoIds.size();
        hitResult.cacheSize = mPrepareCacheVideoIds.size();
        hitResult.finishSize = mFinishCacheVideoIds.size();
        hitResult.wantSize = mWantCacheVideoIds.size();
        // Example: 10 played, 7 prepared, 5 finished and 12 wanted give hitRate 0.7, finishHitRate
        // 0.5 and wantRate 1.2; with nothing played every rate stays 0.
        if (hitResult.playSize != 0) {
            hitResult.wantRate = (float) hitResult.wantSize / hitResult.playSize;
            hitResult.hitRate = (float) hitResult.cacheSize / hitResult.playSize;
            hitResult.finishHitRate = (float) hitResult.finishSize / hitResult.playSize;
        }
        return hitResult;
    }

    @Override
    public void stopAllTask() {
        // Clearing the flag lets the next addPreloadTask on an empty queue start a new chain.
        mStrategy.stopAllTask();
        mCallbackMode = false;
    }

    @Override
    public void pause() {
        // Pausing only stops later pulls; preloads that have already started are not stopped here.
        mCanProduce = false;
    }

    @Override
    public void resume() {
        mCanProduce = true;
        // A running batch's notify pulls next, so resume starts production itself only when no
        // chain is running.
        if (!mCallbackMode) {
            startProduce(null, false);
        }
    }

    private void startProduce(String url, boolean isFinish) {
        // A null url means a fresh start, not a notify: nothing is cancelled, and only
        // canProduceWithoutNotify decides whether to pull.
        if (url == null) {
            if (mStrategy.canProduceWithoutNotify()) {
                pullResource(null);
            } else {
                mCallbackMode = false;
            }
            return;
        }
        // The ended url is first removed from the queue and the strategy; then the strategy
        // decides whether production may go on and whether the next resource may follow, and any
        // refusal ends the chain.
        cancelPreloadInternal(url);
        if (!mStrategy.canProduceWithNotify(url, isFinish)) {
            mCallbackMode = false;
            return;
        }
        if (mStrategy.canPreloadNext(url, isFinish)) {
            pullResource(url);
        } else {
            mCallbackMode = false;
        }
    }

    private void preloadVideo(CacheSlidingWindow.CacheResource res) {
        if (res == null || res.ctx() == null) {
            return;
        }
        String uuid = res.uuid();
        String key = res.cacheKey();
        String url = res.address();
        // Recorded before any early return, so the notify for this url can still find the resource
        // and its callback.
        mAlreadyCache.put(url, res);
        if (!TextUtils.isEmpty(uuid)) {
            mPrepareCacheVideoIds.add(uuid);
        }
        VivoVideoEngineUtils.addSharedFileDir(res);
        // The target is the default preload size for the resource, scaled by its cache rate
        // through BufferControl; it is also saved for the play report.
        long targetCacheSize = BufferControl.getCacheSizeWithRate(CacheControlFactory.getDefaultPreloadSize(res), res.cacheRate());
        PreloadSizeRecorder.getInstance().update(url, targetCacheSize);
        // An empty url or key, a non-http url or a target of 0 or less cannot be cached, so it is
        // reported as finished on the main thread and the chain moves on instead of stalling.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || !url.startsWith("http") || targetCacheSize <= 0) {
            ThreadUtils.getMainThread().execute(() -> notifyPreload(uuid, key, url, true));
            return;
        }
        VivoVideoEngineUtils.CompleteResult completeResult =
                VivoVideoEngineUtils.isVideoCompleteByComplex(res.ctx().getVideoProxyCacheManager(), key);
        // Already cached (whole or up to the target size): report it at once so the queue moves on.
        if (completeResult.completed() || completeResult.length() >= targetCacheSize) {
            // Example: with a target of 500 and 600 cached but the file incomplete, this reports
            // ENOUGH_CACHE and a limited notify (isFinish false, callback code 1); a complete file
            // reports COMPLETED_BEFORE and isFinish true.
            boolean finished = completeResult.completed();
            res.ctx().getPreloadWhenIdleHandler().preloadNextWhenIdle(uuid, targetCacheSize,
                    finished ? PreloadWhenIdle.DoneState.COMPLETED_BEFORE : PreloadWhenIdle.DoneState.ENOUGH_CACHE);
            ThreadUtils.getMainThread().execute(() -> notifyPreload(uuid, key, url, finished));
            return;
        }
        Map<String, Object> bundles = new HashMap<>();
        bundles.put("content_id", uuid);
        bundles.put("use_pcdn", res.isUsePcdn());
        Map<String, Object> options = new HashMap<>();
        options.put("cache_size", targetCacheSize);
        options.put("cache_key", key);
        options.put("use_range_request", res.useRangeDownload());
        Map<String, String> headers = new HashMap<>();
        // User-Agent is the only extra sent as a header.
        if (res.extras() != null && !TextUtils.isEmpty(res.extras().get("User-Agent"))) {
            headers.put("User-Agent", res.extras().get("User-Agent"));
        }
        CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> callback = res.getNotify();
        // Code 0 tells the callback the cache task is starting; codes 1, 2 and 3 come later from
        // notifyPreload, cancel and error.
        if (callback != null) {
            callback.callback(CacheSlidingWindow.CacheResourceResult.create(0, res));
        }
        BBKLog.d(TAG, "start preload, url:" + url + ", videoId:" + uuid + ", target size:" + targetCacheSize);
        // After this, the chain waits: nothing pulls again until the proxy reports this url back.
        res.ctx().getVideoProxyCacheManager().startCacheTask(url, headers, options, bundles);
    }
}
