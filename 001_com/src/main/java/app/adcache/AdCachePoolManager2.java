/*
 * Keeps one in-memory queue of cached ad items per host entrance in a concurrent map owned by a
 * shared singleton. A queue arrives either from putCacheQueue, which keeps only the first queue
 * given for an entrance, or from loadLocalCache, which reads a saved JSON list into a queue
 * ordered by AdPriceComparator. refreshCache sends work one of two ways. Validation sends each
 * ad's uuid, request id and DSP id to CacheAdRequester, and CacheValidListener later prunes that
 * same queue. Saving drops DSP bidding ads from the live queue and stores the newest items under
 * the entrance. Validation, preloading and saving check the config switch and an empty entrance,
 * then run on the ThreadUtils2 task executor.
 */
package app.adcache;

import android.text.TextUtils;

import com.quadedor.news.ad.cachepool.KNAdCachePoolFixedSizePriorityQueue;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.CollectionUtils;
import com.vivo.adsdk.ads.lockscreen.CacheLockScreenQueryData;

import app.ad.config.AdItemHelper;
import app.log4.LogUtil2;
import lockscreen.cache.CacheAdRequester;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告缓存管理Manager
 */
public class AdCachePoolManager2 {
    /**
     * Volatile so that a thread reading a non-null reference in getInstance also sees the fully
     * built object.
     */
    private static volatile AdCachePoolManager2 instance = null;
    /**
     * 维护的多个广告队列，子队列根据入口隔离
     */
    private final ConcurrentHashMap<String, Queue<KNNewsBaseViewInfo>> adQueues = new ConcurrentHashMap<>();

    /**
     * 单例
     */
    public static AdCachePoolManager2 getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AdCachePoolManager2.class) {
                if (instance == null) {
                    instance = new AdCachePoolManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数
     */
    public AdCachePoolManager2() {
    }

    /**
     * Only CacheValidListener.onSuccess writes the per-entrance check time, so after a failed or
     * unanswered request the next call is not throttled.
     */
    private void validateCache(String hostEntrance) {
        // 距上次校验未超过配置的间隔时间，不再校验
        long adCacheValidCheckoutTime = SpUtils.getLong("kn_ad_cache_checkout_time_" + hostEntrance, 0L);
        // Example: with an interval of 3600000 and a last check 1000000 ms ago, 1000000 < 3600000
        // and the call returns. The default 0 makes the elapsed time the whole epoch time, so an
        // entrance never checked passes.
        if ((System.currentTimeMillis() - adCacheValidCheckoutTime) < StrategyConfigManager.getInstance().getCacheCheckTime()) {
            return;
        }

        Queue<KNNewsBaseViewInfo> originQueue = adQueues.get(hostEntrance);
        if (CollectionUtils.isCollectionEmpty(originQueue)) {
            return;
        }

        // Items with no onlineVideo or no ad add no entry, so the request can have fewer entries
        // than the queue; the request is still sent when none qualify.
        ArrayList<CacheLockScreenQueryData> requestParams = new ArrayList<>();
        for (KNNewsBaseViewInfo cacheViewInfo : originQueue) {
            // 禁止Null类型，不良数据
            if (cacheViewInfo == null) {
                continue;
            }
            // 不是广告类型的，忽略
            if (cacheViewInfo.onlineVideo == null) {
                continue;
            }
            // 不是广告类型的，忽略
            if (cacheViewInfo.onlineVideo.ad == null) {
                continue;
            }

            String strategyRequestId = null;
            // A missing ext leaves the request id null rather than skipping the ad.
            if (cacheViewInfo.onlineVideo.ad.ext != null) {
                strategyRequestId = cacheViewInfo.onlineVideo.ad.ext.reqId;
            }
            CacheLockScreenQueryData lockScreenQueryData = new CacheLockScreenQueryData(cacheViewInfo.onlineVideo.ad.adUuid, strategyRequestId, String.valueOf(cacheViewInfo.onlineVideo.ad.dspId));
            requestParams.add(lockScreenQueryData);
        }
        // The listener holds this exact queue object, so its removals act on it even if the map
        // entry for the entrance is later replaced.
        CacheAdRequester.requestValidCacheAds(requestParams, new CacheValidListener(this, hostEntrance, originQueue));
    }

    // 加载本地缓存的数据
    private void loadLocalCache(String hostEntrance) {
        // Reads from the store named "kn_" plus the entrance; the default "" means nothing was
        // saved and nothing is loaded.
        String json = KvStore.getString3(hostEntrance, "kn_ad_cache_pool_local", "");
        // The TypeToken subclass keeps the generic List<KNNewsBaseViewInfo> type so
        // JsonUtils2.fromJson can build a typed list.
        Type type = new CachedAdListTypeToken(this).getType();
        List<KNNewsBaseViewInfo> cacheInfos;
        if (!TextUtils.isEmpty(json)) {
            cacheInfos = (List<KNNewsBaseViewInfo>) JsonUtils2.fromJson(json, type);
            if (!CollectionUtils.isCollectionEmpty(cacheInfos)) {
                // Built with size argument 5 and AdPriceComparator, so the loaded items are held
                // in payEcpm order.
                KNAdCachePoolFixedSizePriorityQueue<KNNewsBaseViewInfo> cacheQueue = new KNAdCachePoolFixedSizePriorityQueue<>(5, new AdPriceComparator());
                cacheQueue.addAll(cacheInfos);
                // put replaces any queue already stored for this entrance when the async load
                // finishes.
                adQueues.put(hostEntrance, cacheQueue);
                LogUtil2.debug("KNAdCachePoolManager", "getCacheAdListWithLocal: is success size->" + cacheQueue.size() + "-hostEntrance-> " + hostEntrance);
            }
        }
    }

    // 保存广告到本地
    private void saveLocalCache(String hostEntrance) {
        // 需要整理可以缓存到本地的数据
        Queue<KNNewsBaseViewInfo> cvList = adQueues.get(hostEntrance);
        // With no queue, any JSON saved earlier stays as it was.
        if (CollectionUtils.isCollectionEmpty(cvList)) {
            return;
        }

        // 移除掉竞价回传的广告
        Iterator<KNNewsBaseViewInfo> cvListIterator = cvList.iterator();

        // Removal goes through the live queue's iterator, so bidding ads leave memory as well as
        // the saved copy.
        while (cvListIterator.hasNext()) {
            KNNewsBaseViewInfo viewInfo = cvListIterator.next();
            if (viewInfo == null) {
                continue;
            }

            if (viewInfo.onlineVideo == null) {
                continue;
            }

            if (AdItemHelper.isDspBiddingAd(viewInfo.onlineVideo.ad)) {
                cvListIterator.remove();
            }
        }

        // 按发布时间倒序，保存最新的数据
        ArrayList<KNNewsBaseViewInfo> cvListCopy = new ArrayList<>(cvList);
        // 从配置中获取，允许存储的数量
        int adSaveSize = StrategyConfigManager.getInstance().getAdCachePoolLocalSize();
        // Only the copy is sorted, newest postTime first; the live queue keeps its own order.
        Collections.sort(cvListCopy, new PostTimeComparator());
        List<KNNewsBaseViewInfo> saveList;
        // Example: 7 items and a save size of 3 keep the 3 newest; with 2 items and size 3, both
        // are kept.
        if (cvListCopy.size() > adSaveSize) {
            saveList = cvListCopy.subList(0, adSaveSize);
        } else {
            saveList = cvListCopy.subList(0, cvListCopy.size());
        }

        // An empty list, for example when every item was a bidding ad, writes nothing and leaves
        // the old stored JSON in place.
        if (!CollectionUtils.isCollectionEmpty(saveList)) {
            KvStore.putString(hostEntrance, "kn_ad_cache_pool_local", JsonUtils2.toJson(saveList));
            LogUtil2.debug("KNAdCachePoolManager", "saveCacheAdListWithLocal: is success size->" + saveList.size() + "-hostEntrance-> " + hostEntrance);
        }
    }

    public void validateCacheAsync(String hostEntrance) {
        // 开关关闭的情况
        if (!StrategyConfigManager.getInstance().isAdCachePoolV2Enable()) {
            return;
        }

        // hostEntrance为空的情况
        if (TextUtils.isEmpty(hostEntrance)) {
            return;
        }

        // 异步校验缓存广告是否有效
        ThreadUtils2.getTaskExecutor().execute(() -> validateCache(hostEntrance));
    }

    public void preloadLocalCache(String hostEntrance) {
        // 校验开关关闭情况
        if (!StrategyConfigManager.getInstance().isAdCachePoolV2Enable()) {
            return;
        }

        // hostEntrance为空的情况
        if (TextUtils.isEmpty(hostEntrance)) {
            return;
        }

        // 互斥：同时只能存在本地缓存、线上缓存其一
        if (!CollectionUtils.isCollectionEmpty(adQueues.get(hostEntrance))) {
            // Any non-empty queue already held, from the network or an earlier load, stops the
            // local load.
            return;
        }
        // 异步从本地获取前置本地缓存
        ThreadUtils2.getTaskExecutor().execute(() -> loadLocalCache(hostEntrance));
    }

    /**
     * Returns the live queue held in the map, so callers' changes affect the shared cache; null
     * for an empty entrance or no queue.
     */
    public Queue<KNNewsBaseViewInfo> getCacheQueue(String hostEntrance) {
        if (TextUtils.isEmpty(hostEntrance)) {
            return null;
        }

        return adQueues.get(hostEntrance);
    }

    // 标记为被回收的广告
    public void markRecycled(String hostEntrance) {
        // Sets fromRecycledAd on every non-null item; nothing is removed.
        if (TextUtils.isEmpty(hostEntrance)) {
            return;
        }

        Queue<KNNewsBaseViewInfo> cvList = adQueues.get(hostEntrance);
        if (CollectionUtils.isCollectionEmpty(cvList)) {
            return;
        }

        Iterator<KNNewsBaseViewInfo> cvListIterator = cvList.iterator();

        while (cvListIterator.hasNext()) {
            KNNewsBaseViewInfo viewInfo = cvListIterator.next();
            if (viewInfo == null) {
                continue;
            }
            viewInfo.fromRecycledAd = true;
        }
    }

    //缓存广告
    public void putCacheQueue(String hostEntrance, Queue<KNNewsBaseViewInfo> newsBaseViewInfoList) {
        // 校验空情况
        if (TextUtils.isEmpty(hostEntrance) || newsBaseViewInfoList == null) {
            // A null queue is never stored, so the map holds no null values from here.
            return;
        }

        // 已经在网络或者本地拿过数据的情况
        if (adQueues.containsKey(hostEntrance)) {
            // Any existing key blocks the put, even when its queue is empty.
            return;
        }

        adQueues.put(hostEntrance, newsBaseViewInfoList);
    }


    // 异步保存广告到本地
    public void saveCacheAsync(String hostEntrance) {
        // 校验开关关闭情况
        if (!StrategyConfigManager.getInstance().isAdCachePoolV2Enable()) {
            return;
        }

        // hostEntrance为空的情况
        if (TextUtils.isEmpty(hostEntrance)) {
            return;
        }

        ThreadUtils2.getTaskExecutor().execute(() -> saveLocalCache(hostEntrance));
    }

    /**
     * True only validates and false only saves; one call never does both.
     */
    public void refreshCache(String hostEntrance, boolean needValidate) {
        if (needValidate) {
            //校验线上广告是否过期
            validateCacheAsync(hostEntrance);
        } else {
            //保存广告到本地
            saveCacheAsync(hostEntrance);
        }
    }
}
