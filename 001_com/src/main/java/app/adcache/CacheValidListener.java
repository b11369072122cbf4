/*
 * Receives the result of the cache validity request sent by AdCachePoolManager2.validateCache for
 * one entrance. On success it records the check time, then removes every queued item whose uuid
 * came back with status 0 and reports each one through AdCachePoolReporter. A failure is only
 * logged.
 */
package app.adcache;

import android.text.TextUtils;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.CollectionUtils;
import com.vivo.adsdk.ads.lockscreen.LockRequestCacheAdValidListener;

import app.log4.LogUtil2;

import java.util.Iterator;
import java.util.Map;
import java.util.Queue;

class CacheValidListener implements LockRequestCacheAdValidListener {
    final String hostEntrance;
    /**
     * The same queue object that was read from the manager's map when the request was built;
     * removals change it in place.
     */
    final Queue queue;
    final AdCachePoolManager2 outer;

    CacheValidListener(AdCachePoolManager2 manager, String str, Queue<KNNewsBaseViewInfo> queue) {
        this.outer = manager;
        this.hostEntrance = str;
        this.queue = queue;
    }

    @Override
    public void onFail(int errorCode, long requestTime) {
        // No check time is written here, so the next validateCache call runs again without waiting
        // out the interval.
        LogUtil2.debug("KNAdCachePoolManager", "adCacheCheckValid,errorCode: " + errorCode + ", requestTime: " + requestTime);
    }

    @Override
    public void onSuccess(Map<String, Integer> requestAdProperties) {
        // 产生请求回调就算成功，刷新校验时间
        SpUtils.putLong("kn_ad_cache_checkout_time_" + hostEntrance, System.currentTimeMillis());
        // The timestamp is already saved, so an empty answer still counts as a completed check.
        if (CollectionUtils.isMapEmpty(requestAdProperties)) {
            return;
        }

        for (Map.Entry<String, Integer> requestAdPropertyEntry : requestAdProperties.entrySet()) {
            if (requestAdPropertyEntry == null) {
                continue;
            }
            String adUuid = requestAdPropertyEntry.getKey();
            Integer restrictionType = requestAdPropertyEntry.getValue();
            LogUtil2.debug("KNAdCachePoolManager", "adCacheCheckValid：" + " adUuid：" + adUuid + ", status:" + restrictionType);

            // status为0表示广告已失效，从队列中移除
            if (restrictionType != null && restrictionType == 0) {
                // Each status-0 uuid scans the whole queue and removes every item with that uuid,
                // duplicates included.
                Iterator<KNNewsBaseViewInfo> iterator = queue.iterator();
                while (iterator.hasNext()) {
                    KNNewsBaseViewInfo nextCacheInfo = iterator.next();
                    // 禁止Null类型，不良数据
                    if (nextCacheInfo == null) {
                        continue;
                    }
                    // 不是广告类型的，忽略
                    if (nextCacheInfo.onlineVideo == null) {
                        continue;
                    }
                    // 不是广告类型的，忽略
                    if (nextCacheInfo.onlineVideo.ad == null) {
                        continue;
                    }

                    // 命中的情况，移除出队列
                    if (TextUtils.equals(adUuid, nextCacheInfo.onlineVideo.ad.adUuid)) {
                        LogUtil2.debug("KNAdCachePoolManager", "adCacheCheckValid：ad is deleted with adUuid：" + adUuid);
                        // Removed through the iterator so the queue is not changed behind the
                        // loop.
                        iterator.remove();
                        // The report runs after removal, using the removed item's fields.
                        AdCachePoolReporter.reportExpiredAd(nextCacheInfo, hostEntrance);
                    }
                }
            }
        }
    }
}
