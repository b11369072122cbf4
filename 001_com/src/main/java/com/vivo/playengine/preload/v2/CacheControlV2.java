/*
 * Schedules background video preloading. Callers queue resources through addPreloadTask into a
 * produce strategy. pullResource moves batches from that strategy into a blocking queue, and one
 * consumer thread turns each resource into a proxy cache task sized from the module's cache
 * strategy or from defaults. Progress, completion and error notifications, keyed by cache key,
 * re-enter startProduce, which drops that entry and, if the strategy allows, pulls the next batch.
 * mCallbackMode records whether such a notification is expected; while it is false, production
 * restarts only through resume, addPreloadTask or the 20-second watchdog on the check thread.
 */
package com.vivo.playengine.preload.v2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.playengine.ai.CacheStrategy;
import com.vivo.playengine.ai.StrategyManager;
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
import com.vivo.playengine.preload.v1.CacheControlV1;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.report.DateTimeUtils;
import com.vivo.popcorn.base.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;

public class CacheControlV2 implements CacheControl {
    public static final String TAG = "CacheControlV2";

    /**
     * Once the strategy holds this many entries, checkReduceQueue starts discarding them.
     */
    private static final int LIMIT_PRODUCE_QUEUE_SIZE = 12;
    /**
     * checkReduceQueue polls and drops entries until the strategy holds no more than this many.
     */
    private static final int REDUCE_TO_SIZE = 2;
    private static final int MSG_CHECK_PLAYER_CALLBACK = 0;
    /**
     * Watchdog delay in milliseconds, as used by sendEmptyMessageDelayed: 20 seconds after the
     * last pulled batch with no notification to cancel it.
     */
    private static final int DELAY_CHECK_MSG = 20000;

    private PlayContext mPlayContext;
    /**
     * Hands resources from pullResource, which runs on the caller, main or check thread, to the
     * single consumer thread that blocks on take.
     */
    private BlockingQueue<CacheSlidingWindow.CacheResource> mConsumerResources = new LinkedBlockingQueue<>();
    /**
     * True after a non-empty batch is pulled, meaning a later notify is expected to drive the next
     * pull; every path that stops production resets it so that resume or addPreloadTask restarts
     * production themselves.
     */
    private boolean mCallbackMode = false;
    private boolean mCanProduce = true;
    /**
     * Dedupe set keyed by cacheKey plus "_" plus target size; at most 100 entries, so an evicted
     * key can be queued again.
     */
    private final LruCache<String, Boolean> mPreparedCache = new LruCache<>(100);
    /**
     * Resources already handed to preloadVideo, keyed by cache key, so the notify methods can find
     * a resource's callback from the key alone.
     */
    private final LruCache<String, CacheSlidingWindow.CacheResource> mAlreadyCache = new LruCache<>(100);
    private final Set<String> mFinished = new CopyOnWriteArraySet<>();
    /**
     * The four id sets only grow and only feed the counts in calHitRate.
     */
    private final Set<String> mWantCacheVideoIds = new CopyOnWriteArraySet<>();
    private final Set<String> mPrepareCacheVideoIds = new CopyOnWriteArraySet<>();
    private final Set<String> mFinishCacheVideoIds = new CopyOnWriteArraySet<>();
    private final Set<String> mPlayVideoIds = new CopyOnWriteArraySet<>();
    private Handler mCheckHandler;
    private ProduceStrategy mStrategy;

    private CacheControlV2(PlayContext playContext) {
        mPlayContext = playContext;
        // The strategy owns the pending queue and the index of entries; this class calls it under
        // its own lock only through the synchronized wrappers below.
        mStrategy = new WaterControlProduceStrategyV2(this, playContext.isDefaultWaterHigh());
        HandlerThread checkThread = new HandlerThread("Cache Check Thread");
        checkThread.start();
        // Handler on a dedicated looper thread, so the watchdog runs off the main thread.
        mCheckHandler = new Handler(checkThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_CHECK_PLAYER_CALLBACK) {
                    // The strategy is told first, and the restart decision is then based on the
                    // size it reports.
                    mStrategy.onCheckPlayerCallbackTimeout();
                    if (mStrategy.size() == 0) {
                        BBKLog.e(TAG, "check queue is empty, wait for data");
                        mCallbackMode = false;
                        return;
                    } else {
                        BBKLog.e(TAG, "player callback died, now restart");
                        // Entries are still pending but no notification arrived in time, so
                        // production restarts as if nothing had finished.
                        startProduce(null, false);
                    }
                }
            }
        };
        // The consumer thread must exist before any pull can put resources into the queue.
        startConsume();
    }

    /**
     * Counts every consumer start, including the first, so with the check below an outer failure
     * restarts the loop at most four times.
     */
    int startConsumeCount = 0;

    private void startConsume() {
        BBKLog.d(TAG, "startConsume");
        startConsumeCount++;
        new Thread(() -> {
            try {
                while (true) {
                    // Blocks until pullResource puts a resource; an exception from a single
                    // preload is caught just below and logged, so one bad resource does not end
                    // the loop.
                    CacheSlidingWindow.CacheResource resource = mConsumerResources.take();
                    if (resource == null) {
                        break;
                    }
                    try {
                        preloadResource(resource);
                    } catch (Exception e) {
                        BBKLog.e(TAG, "preload resources exception : " + e);
                    }
                }
            } catch (Exception e) {
                // Reached only when the loop itself throws, for example if the blocking take is
                // interrupted.
                BBKLog.e(TAG, "startConsume exception : " + e);
                if (startConsumeCount < 5) {
                    startConsume();
                }
            }
        }).start();

    }

    /**
     * Removes the entry from the strategy's index. If it was present, the callback gets result
     * code 2 and the entry leaves the produce queue. The strategy's cancelPreload is called in
     * every case, even when the index held nothing.
     */
    private void cancelPreloadInternal(String cacheKey) {
        CacheSlidingWindow.CacheResource res = mStrategy.removeFromIndex(cacheKey);
        if (res != null) {
            BBKLog.d(TAG, "cancel preload success:" + cacheKey);
            CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> cacheResourceResultCallback = res.getNotify();
            if (cacheResourceResultCallback != null) {
                cacheResourceResultCallback.callback(CacheSlidingWindow.CacheResourceResult.create(2, res));
            }
            removeResFromProduce(res);
        }
        mStrategy.cancelPreload(cacheKey);
    }

    public static CacheControlV2 create(PlayContext playContext) {
        return new CacheControlV2(playContext);
    }

    @Deprecated
    public void setCurPlayBean(CacheSlidingWindow.CacheResource resource) {
    }

    @Override
    public void addFinishCacheVideoId(CacheSlidingWindow.CacheResource res) {
        if (res != null && !TextUtils.isEmpty(res.uuid())) {
            mFinishCacheVideoIds.add(res.uuid());
        }
    }

    @Override
    public void addPlayVideoId(CacheSlidingWindow.CacheResource res) {
        if (res != null && !TextUtils.isEmpty(res.uuid())) {
            mPlayVideoIds.add(res.uuid());
        }
    }

    /**
     * 加入缓存任务
     */
    @Override
    public boolean addPreloadTask(CacheSlidingWindow.CacheResource res) {
        return addPreloadTask(res, true);
    }

    /**
     * Each rate is a plain count ratio against played ids, not an overlap of the sets. With 4
     * played and 3 prepared ids, hitRate is 0.75. With no played ids, all rates are 0 so there is
     * no division by zero.
     */
    @Override
    public CacheControlV1.HitResult calHitRate() {
        CacheControlV1.HitResult hitResult = new CacheControlV1.HitResult();
        hitResult.playSize = mPlayVideoIds.size();
        hitResult.cacheSize = mPrepareCacheVideoIds.size();
        hitResult.finishSize = mFinishCacheVideoIds.size();
        hitResult.wantSize = mWantCacheVideoIds.size();
        if (hitResult.playSize == 0) {
            hitResult.hitRate = 0.0f;
            hitResult.finishHitRate = 0.0f;
            hitResult.wantRate = 0.0f;
        } else {
            hitResult.wantRate = (float) hitResult.wantSize / hitResult.playSize;
            hitResult.hitRate = (float) hitResult.cacheSize / hitResult.playSize;
            hitResult.finishHitRate = (float) hitResult.finishSize / hitResult.playSize;
        }
        BBKLog.d(TAG, "finish rate:" + hitResult.finishHitRate + ",hit rate:" + hitResult.hitRate + ", want rate:" + hitResult.wantRate +
                ",finish size:" + hitResult.finishSize + ",cacheSize:" + hitResult.cacheSize + ",wantSize:" + hitResult.wantSize + ",playSize:" + hitResult.playSize);
        return hitResult;
    }

    @Override
    public void cancelPreload(CacheSlidingWindow.CacheResource res) {
        // res must not be null, since it is dereferenced at once. Queue removal comes first, then
        // the running proxy task for the same key is stopped.
        String cacheKey = res.cacheKey();
        BBKLog.d(TAG, "cancel preload, cache key:" + cacheKey + ",url:" + res.address());
        cancelPreloadInternal(cacheKey);
        res.ctx().getVideoProxyCacheManager().stopCacheTask(res.cacheKey());
    }

    @Override
    public void notifyPreload(String videoId, String cacheKey, String url, boolean isFinish) {
        if (TextUtils.isEmpty(cacheKey)) return;
        CacheSlidingWindow.CacheResource res = mAlreadyCache.get(cacheKey);
        if (!isFinish) {
            if (res == null) {
                BBKLog.d(TAG, "resource == null, vidoeId:" + videoId + ",cacheKey:" + cacheKey + ",url:" + url);
            }
            if (res != null) {
                CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> cacheResourceResultCallback = res.getNotify();
                if (cacheResourceResultCallback != null) {
                    cacheResourceResultCallback.callback(CacheSlidingWindow.CacheResourceResult.create(1, res));
                }
            }
        }
        notifyPreloadInternal(cacheKey, isFinish);
    }

    /**
     * Same path as notifyPreload, used when preloadVideo finds the data already cached. It always
     * reports a partial step first and, for a fully cached file, a finished step as well, so the
     * strategy sees both events in order.
     */
    private void notifyPreloadByLocal(String cacheKey, String url, boolean isFinish) {
        CacheSlidingWindow.CacheResource res = mAlreadyCache.get(cacheKey);

        if (res != null) {
            CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> cacheResourceResultCallback = res.getNotify();
            if (cacheResourceResultCallback != null) {
                cacheResourceResultCallback.callback(CacheSlidingWindow.CacheResourceResult.create(1, res));
            }
        }
        notifyPreloadInternal(cacheKey, false);
        if (isFinish) {
            notifyPreloadInternal(cacheKey, true);
        }
    }

    @Override
    public void notifyPreloadWithError(String videoId, String cacheKey, String url, String error, int errorCode) {
        if (TextUtils.isEmpty(cacheKey)) return;
        CacheSlidingWindow.CacheResource res = mAlreadyCache.get(cacheKey);
        if (res != null) {
            // Dropping the dedupe entry lets addPreloadTask accept the same key and size again
            // after a failure.
            mPreparedCache.remove(cacheKey + "_" + res.getTargetCacheSize());
            CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> cacheResourceResultCallback = res.getNotify();
            if (cacheResourceResultCallback != null) {
                cacheResourceResultCallback.callback(CacheSlidingWindow.CacheResourceResult.create(3, res));
            }
        }
        // A failure counts as finished for scheduling, so the queue moves on to the next resource.
        notifyPreloadInternal(cacheKey, true);
    }

    @Override
    public void notifyWaterLevel(String cacheKey, String uuid, Constants.BufferLevelState levelState) {
        // Water-level changes are forwarded only when the strategy is the water-control type
        // created in the constructor.
        if (mStrategy instanceof WaterControlProduceStrategyV2) {
            mStrategy.notifyWaterControl(cacheKey, levelState);
        }
    }

    private void notifyPreloadInternal(String cacheKey, boolean isFinish) {
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        // The cache key is passed where startProduce's parameter is named resUUID; startProduce
        // uses it as the key for removal and for the strategy checks.
        startProduce(cacheKey, isFinish);
    }

    @Override
    public void pause() {
        BBKLog.d(TAG, "call pause");
        // Only pulling stops. Resources already in the consumer queue are still preloaded, and the
        // next pull resets mCallbackMode.
        mCanProduce = false;
    }

    @Override
    public void pullResource(String lastUUID) {
        if (!mCanProduce) {
            mCallbackMode = false;
            return;
        }
        // May shrink an oversized queue before polling, so a long backlog is not preloaded all at
        // once.
        checkReduceQueue();
        // The strategy picks the batch, using lastUUID, which is null on restarts and a cache key
        // after a notification.
        List<CacheSlidingWindow.CacheResource> res = pollResFromProduce(lastUUID);
        if (res != null && res.size() > 0) {
            try {
                mCallbackMode = true;
                BBKLog.d(TAG, "put resource to consume,uuid:" + lastUUID + ",size:" + res.size());
                for (CacheSlidingWindow.CacheResource resource : res) {
                    BBKLog.d(TAG, "put resource to consume,uuid:" + resource.uuid() + ",cache key:" + resource.cacheKey() + ",address:" + resource.address());
                    mConsumerResources.put(resource);
                    // 回调
                    mStrategy.onConsumeResource(resource);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Restarts the 20-second watchdog, so only the most recent batch is timed.
            if (mCheckHandler.hasMessages(MSG_CHECK_PLAYER_CALLBACK)) {
                mCheckHandler.removeMessages(MSG_CHECK_PLAYER_CALLBACK);
            }
            // 检查回调
            BBKLog.d(TAG, "send messge to check callback");
            mCheckHandler.sendEmptyMessageDelayed(MSG_CHECK_PLAYER_CALLBACK, DELAY_CHECK_MSG);
        } else {
            // 此处不拉取，需要外部通知
            mCallbackMode = false;
            BBKLog.d(TAG, "no resource to pull");
        }
    }

    @Override
    public void resume() {
        BBKLog.d(TAG, "call resume");
        mCanProduce = true;
        // While a notification is still expected, that notification will continue production, so
        // no extra pull is started here.
        if (mCallbackMode) {
            return;
        }
        BBKLog.d(TAG, "resume to start produce");
        startProduce(null, false);
    }

    /**
     * Runs on the consumer thread. The resource is recorded under its cache key before preloading,
     * so notifications that arrive during the preload can find it.
     */
    private void preloadResource(CacheSlidingWindow.CacheResource res) {
        mAlreadyCache.put(res.cacheKey(), res);
        String uuid = res.uuid();
        if (!TextUtils.isEmpty(uuid)) {
            mPrepareCacheVideoIds.add(uuid);
        }
        BBKLog.d(TAG, "start preload video,uuid:" + uuid + ",cache key:" + res.cacheKey() + ", size:" + res.getTargetCacheSize() + ",uri:" + res.address());
        // Every resource that reaches here is cast to PreloadItem; any exception thrown is caught
        // and logged by the consumer loop.
        preloadVideo((CacheSlidingWindow.PreloadItem) res);
    }

    /**
     * Computes the byte target, skips the download when the proxy already holds enough data, and
     * otherwise starts a proxy cache task. Result code 0 is sent to the callback just before the
     * task starts.
     */
    private void preloadVideo(CacheSlidingWindow.CacheResource res) {
        if (res == null || res.ctx() == null) {
            return;
        }
        VivoVideoEngineUtils.addSharedFileDir(res);
        VideoProxyCacheManager proxyCacheManager = res.ctx().getVideoProxyCacheManager();
        String uuid = res.uuid();
        String key = res.cacheKey();
        String url = res.address();
        long tempCacheSize = 0;

        CacheStrategy cacheStrategy = null;
        if (mPlayContext != null) {
            cacheStrategy = StrategyManager.getInstance().getStrategy(mPlayContext.getModule());
        }

        // A positive preload duration from the module strategy takes precedence over the
        // resource's default size; both branches record size and duration statistics per uuid.
        if (cacheStrategy != null && cacheStrategy.getPreloadDuration() > 0) {
            //策略指定预加载时长
            long preloadSeconds = cacheStrategy.getPreloadDuration();
            tempCacheSize = CacheControlFactory.getCacheSizeWithRateAndPreloadDuration(res, preloadSeconds);
            BBKLog.i(TAG, "preloadVideo cache strategy , duration seconds: " + preloadSeconds);
            DateTimeUtils.getInstance().cacheSizeMap.put(uuid, (float) tempCacheSize);
            DateTimeUtils.getInstance().preloadDurationMap.put(uuid, preloadSeconds);
        } else {
            tempCacheSize = CacheControlFactory.getDefaultPreloadSize(res);
            if (res instanceof CacheSlidingWindow.PreloadItem) {
                float rate = ((CacheSlidingWindow.PreloadItem) res).getRate();
                if (rate != 0) {
                    // Statistics store the size divided by the rate, and skip the division when
                    // the rate is 0.
                    DateTimeUtils.getInstance().cacheSizeMap.put(uuid, (float) tempCacheSize / rate);
                }
                long preloadSeconds = res.getPreloadDurationSeconds();
                DateTimeUtils.getInstance().preloadDurationMap.put(uuid, preloadSeconds);
            }
        }

        float cacheRate = res.cacheRate();
        // A positive cache rate from the module strategy overrides the resource's own rate.
        if (cacheStrategy != null && cacheStrategy.getCacheRate() > 0) {
            cacheRate = cacheStrategy.getCacheRate();
            BBKLog.i(TAG, "preloadVideo cache ,cache strategy cache rate: " + cacheRate);
        }

        long targetCacheSize = BufferControl.getCacheSizeWithRate(tempCacheSize, cacheRate);
        PreloadSizeRecorder.getInstance().update(res.address(), targetCacheSize); //记录预加载大小
        BBKLog.i(TAG, "preloadVideo" + " size: " + targetCacheSize + " " + ", temp :" + tempCacheSize +
                " , videoId: " + uuid + ", cache key: " + (TextUtils.isEmpty(key) ? "null" : Utils.makeDiskId(key)));
        // No task is started without a URL beginning with "http" (which also covers https), a
        // cache key and a positive target.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || !url.startsWith("http") || targetCacheSize <= 0) {
            return;
        }
        VivoVideoEngineUtils.CompleteResult completeResult = VivoVideoEngineUtils.isVideoCompleteByComplex(proxyCacheManager, key);
        // A fully cached file is reported as finished, and the notification is posted to the main
        // thread rather than run on the consumer thread.
        if (completeResult.completed()) {
            res.ctx().getPreloadWhenIdleHandler().preloadNextWhenIdle(uuid, targetCacheSize,
                    PreloadWhenIdle.DoneState.COMPLETED_BEFORE);
            BBKLog.d(TAG, "preloadVideo already finish videoId:" + uuid + ", cache key:" + key + ",target cache size:" + targetCacheSize + ", total size:"
                    + completeResult.total() + ",url:" + url);
            ThreadUtils.getMainThread().execute(() -> {
                notifyPreloadByLocal(key, url, true);
            });
            return;
        }
        // Enough bytes for the target already exist, so only a partial notification is sent; the
        // task stays unfinished and no download starts.
        if (completeResult.length() >= targetCacheSize) {
            BBKLog.d(TAG, "preloadVideo already ready for uri:" + url);
            res.ctx().getPreloadWhenIdleHandler().preloadNextWhenIdle(uuid, targetCacheSize,
                    PreloadWhenIdle.DoneState.ENOUGH_CACHE);
            ThreadUtils.getMainThread().execute(() -> {
                notifyPreloadByLocal(key, url, false);
            });
            return;
        }
        HashMap<String, Object> optionsMap = new HashMap<>();
        optionsMap.put("content_id", uuid);
        optionsMap.put("use_pcdn", res.isUsePcdn());
        String seedAddress = res.seedAddress();
        boolean useRangeDownload = res.useRangeDownload();
        // When a seed address is present it is passed under the "seel_url" option and range
        // requests are turned off.
        if (!TextUtils.isEmpty(seedAddress)) {
            optionsMap.put("seel_url", seedAddress);
            useRangeDownload = false;
        }
        Map<String, Object> options = new HashMap<>();
        // targetCacheSize is always positive here because of the check above, so cache_size is
        // always set.
        if (targetCacheSize != 0) {
            options.put("cache_size", targetCacheSize);
        }
        Map<String, String> headers = new HashMap<>();
        String ua = null;
        if (res.extras() != null) {
            // Only a User-Agent taken from the resource extras is sent as a request header.
            ua = (String) res.extras().get("User-Agent");
        }
        if (!TextUtils.isEmpty(ua)) {
            headers.put("User-Agent", ua);
        }
        options.put("cache_key", key);
        options.put("use_range_request", useRangeDownload);
        CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> cacheResourceResultCallback = res.getNotify();
        if (cacheResourceResultCallback != null) {
            cacheResourceResultCallback.callback(CacheSlidingWindow.CacheResourceResult.create(0, res));
        }
        res.ctx().getVideoProxyCacheManager().startCacheTask(url, headers, options, optionsMap);
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("url", res.address());
        extraMap.put("content_id", res.uuid());
        extraMap.put("ts", System.currentTimeMillis());
        // Reports the task start to the proxy with info code 1, with the time in milliseconds.
        res.ctx().getVideoProxyCacheManager().notifyProxyCacheInfo(1, extraMap);
    }

    /**
     * A null key means restart with nothing finished, and the strategy decides whether to pull
     * without a notification. A non-null key marks that entry finished, removes it, and pulls the
     * next batch only if both strategy checks pass. Any refusal clears callback mode so that a
     * later call can restart production.
     */
    private void startProduce(String resUUID, boolean isFinish) {
        BBKLog.d(TAG, "start produce,lastUuid : " + resUUID + " , finish : " + isFinish);
        if (resUUID == null) {
            if (mStrategy.canProduceWithoutNotify()) {
                pullResource(null);
            } else {
                mCallbackMode = false;
            }
            return;
        }
        mFinished.add(resUUID);
        cancelPreloadInternal(resUUID);
        if (!mStrategy.canProduceWithNotify(resUUID, isFinish)) {
            mCallbackMode = false;
            return;
        }
        if (mStrategy.canPreloadNext(resUUID, isFinish)) {
            BBKLog.d(TAG, "prepare to load next,lastUuid:" + resUUID);
            // Message 0 is MSG_CHECK_PLAYER_CALLBACK; a real notification cancels the pending
            // watchdog before the next pull resets it.
            mCheckHandler.removeMessages(0);
            pullResource(resUUID);
        } else {
            mCallbackMode = false;
        }
    }

    /**
     * The synchronized wrappers serialize queue changes on this instance, because the caller,
     * consumer, main and check threads can all reach them.
     */
    private synchronized void removeResFromProduce(CacheSlidingWindow.CacheResource res) {
        mStrategy.remove(res);
    }

    private synchronized List<CacheSlidingWindow.CacheResource> pollResFromProduce(String uuid) {
        return mStrategy.poll(uuid);
    }

    private synchronized void offerResToProduce(CacheSlidingWindow.CacheResource res, boolean isFront) {
        mStrategy.offer(res, isFront);
    }

    /**
     * With 12 or more entries the queue is cut back. For example, 12 entries are polled away, as
     * full batches that are discarded, until at most 2 remain.
     */
    private synchronized void checkReduceQueue() {
        int size = mStrategy.size();
        boolean needReduce = size >= LIMIT_PRODUCE_QUEUE_SIZE;
        BBKLog.d(TAG, "checkReduceQueue, now queue size:" + size);
        if (!needReduce) {
            return;
        }
        BBKLog.e(TAG, "product queue is too large, need to reduce");
        while (mStrategy.size() > REDUCE_TO_SIZE) {
            // Polled resources are not preloaded; each null poll just removes whatever batch the
            // strategy returns.
            pollResFromProduce(null);
        }
    }

    /**
     * 为queue种的资源开启部分预加载,1个资源就加一个
     */
    @Override
    public boolean addPreloadTask(CacheSlidingWindow.CacheResource res, boolean onhead) {
        // Returns true only when the resource is newly queued. A missing url or cache key records
        // an error code (6 or 8) and marks the content as cached, so the idle handler does not
        // wait on it.
        if (res == null || TextUtils.isEmpty(res.uuid()) || res.ctx() == null) {
            return false;
        }
        String url = res.address();
        String cacheKey = res.cacheKey();
        // Only PreloadItem carries a rate; other resources use 1.0.
        float rate = res instanceof CacheSlidingWindow.PreloadItem? ((CacheSlidingWindow.PreloadItem) res).getRate() : 1.0f;
        if (TextUtils.isEmpty(url)) {
            PreLoadErrorManager.getInstance().setValue("proxy_error", res.uuid(), 6);
            res.ctx().getPreloadWhenIdleHandler().setCachedContentId(res.uuid(), rate, true);
            return false;
        }
        if (TextUtils.isEmpty(cacheKey)) {
            PreLoadErrorManager.getInstance().setValue("proxy_error", res.uuid(), 8);
            res.ctx().getPreloadWhenIdleHandler().setCachedContentId(res.uuid(), rate, true);
            return false;
        }
        // With cache key "k1" and a target of 500000, the dedupe key is "k1_500000", so the same
        // key with a different target size counts as a new task.
        String bufferKey = cacheKey + "_" + res.getTargetCacheSize();
        if (mPreparedCache.get(bufferKey) != null) {
            // 去重当前已经准备好的缓存
            BBKLog.d("PreloadWhenIdle", "resource is exist, uuid: " + res.uuid());
            res.ctx().getPreloadWhenIdleHandler().setCachedContentId(res.uuid(), rate, true);
            // The rate is cast to int before multiplying, so a rate of 1.5 reports the target size
            // times 1.
            res.ctx().getPreloadWhenIdleHandler().preloadNextWhenIdle(res.uuid(), res.getTargetCacheSize() * (int) rate,
                PreloadWhenIdle.DoneState.ADDED_TASK);
            return false;
        }
        mPreparedCache.put(bufferKey, true);
        mWantCacheVideoIds.add(res.uuid());
        // Emptiness is read before the offer, because only a queue that was empty with no expected
        // notification needs an explicit start.
        boolean isEmpty = mStrategy.size() == 0;
        BBKLog.d(TAG, "put resource to produce,uuid:" + res.uuid() + ", cache key:" + cacheKey + ",cache size:" + res.getTargetCacheSize() + ",url:" + url);
        offerResToProduce(res, onhead);
        res.ctx().getPreloadWhenIdleHandler().setCachedContentId(res.uuid(), rate, false);
        if (isEmpty && !mCallbackMode) {
            startProduce(null, false);
        } else {
            BBKLog.i(TAG, "push resource not work, empty: " + isEmpty + ", mCallbackMode: " + mCallbackMode);
            if (!isEmpty && (res.ctx() != null)) {
                // For a non-empty queue, the context can ask for a forced restart, in case no
                // notification is coming to drain it.
                if (res.ctx().reStartCacheControl()) {
                    BBKLog.i(TAG, "**** add a startProduce");
                    startProduce(null, false);
                }
            }
        }
        // The context was checked non-null at the top, so error 7 is recorded only when it has no
        // proxy cache manager.
        if (res.ctx() != null && res.ctx().getVideoProxyCacheManager() != null) {
            Map<String, Object> extraMap = new HashMap<>();
            extraMap.put("url", res.address());
            extraMap.put("content_id", res.uuid());
            extraMap.put("ts", System.currentTimeMillis());
            extraMap.put("cache_key", res.cacheKey());
            // Reports the queued task to the proxy with info code 9, including its cache key.
            res.ctx().getVideoProxyCacheManager().notifyProxyCacheInfo(9, extraMap);
        } else {
            PreLoadErrorManager.getInstance().setValue("proxy_error", res.uuid(), 7);
        }
        return true;
    }

    @Override
    public void stopAllTask() {
        if (mStrategy != null) {
            mStrategy.stopAllTask();
        }
        mCallbackMode = false;
    }
}
