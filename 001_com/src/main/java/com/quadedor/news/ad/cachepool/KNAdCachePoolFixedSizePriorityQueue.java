/*
 * Holds feed items in a thread-safe priority queue and, while the V2 cache-pool switch is on,
 * keeps the size from growing past the configured memory size. Before each add it checks the size
 * against StrategyConfigManager and may evict one item. To evict, it copies the contents to a
 * list, sorts the copy with PostTimeComparator and removes the element that sort puts last. The
 * comparator given to the constructor still decides the order in which items are polled.
 */
package com.quadedor.news.ad.cachepool;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

import app.log4.LogUtil2;

import app.adcache.PostTimeComparator;

/**
 * @Description : 自定义广告缓存池固定尺寸的优先级队列
 * 保证优先级队列最大不超过指定尺寸，可以移除时间上最老的广告
 */
public class KNAdCachePoolFixedSizePriorityQueue extends PriorityBlockingQueue<KNNewsBaseViewInfo> {

    /**
     * The comparator here sets the order in which items are polled; eviction uses its own
     * post-time sort instead.
     */
    public KNAdCachePoolFixedSizePriorityQueue(int initialCapacity, Comparator<? super KNNewsBaseViewInfo> comparator) {
        super(initialCapacity, comparator);
    }

    /**
     * 移除时间上最老的广告
     */
    public void removeFirstAdded() {
        try {
            if (CollectionUtils.isCollectionEmpty(this)) {
                return;
            }
            // A PriorityBlockingQueue iterator returns items in no particular order, so the queue
            // is copied to a list before it is sorted.
            ArrayList<KNNewsBaseViewInfo> newsArrayListFromAdCachePool = new ArrayList<>(this);
            if (CollectionUtils.isCollectionEmpty(newsArrayListFromAdCachePool)) {
                return;
            }
            Collections.sort(newsArrayListFromAdCachePool, new PostTimeComparator());
            // 按时间排序后获取时间上最老的广告，即最后一个
            KNNewsBaseViewInfo firstAddedNews = newsArrayListFromAdCachePool.get(newsArrayListFromAdCachePool.size() - 1);
            if (firstAddedNews != null) {
                // Removes one element equal to the chosen item; any other equal items stay in the
                // queue.
                remove(firstAddedNews);
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * 保证每次加入之前，如果队列尺寸已经达到限制，就移除时间上最老的广告
     */
    @Override
    public boolean add(KNNewsBaseViewInfo newsBaseViewInfo) {
        try {
            // At most one item is evicted per add. With a cap of 5 and a size of 5, the size drops
            // to 4 and then returns to 5. If the cap falls to 3 while 5 items are held, each add
            // still leaves the size at 5.
            if (StrategyConfigManager.getInstance().isAdCachePoolV2Enable()
                    && size() >= StrategyConfigManager.getInstance().getAdCachePoolMemorySize()) {
                removeFirstAdded();
            }
            return super.add(newsBaseViewInfo);
        } catch (Exception e) {
            // Any exception, including one from the config lookup, is logged and returned as false
            // instead of being thrown.
            LogUtil2.warnThrowable(e);
            return false;
        }
    }
}
