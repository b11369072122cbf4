/*
 * Schedules idle-time preloading for the videos that follow the ones already cached in an ordered
 * resource list. Callers supply the list through updateList, report each cached id with its rate
 * through setCachedContentId, and toggle the buffer and task done flags. When both flags are true,
 * resume builds a candidate list and submits only its first item. Each finished preload then
 * reports back through preloadNextWhenIdle, which records the outcome against the playing video
 * and submits the next candidate not yet submitted. The lists and the outcome map are accessed
 * under mLock, and "uuid-size" keys stop repeat submissions.
 */
package com.vivo.playengine.preload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.preload.CacheSlidingWindow.CacheResource;
import com.vivo.playengine.preload.CacheSlidingWindow.PreloadItem;
import com.vivo.playengine.preload.v2.CacheControlV2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * description: 预加载(闲时预下载)
 */
public class PreloadWhenIdle {

    public static final String TAG = "PreloadWhenIdle";

    /**
     * Only LIMIT_FINISH and ALL_FINISH produce an entry in the outcome map; record ignores every
     * other state.
     */
    public enum DoneState {
        LIMIT_FINISH, ALL_FINISH, CACHE_ERROR, COMPLETED_BEFORE, ENOUGH_CACHE, ADDED_TASK
    }

    private void printD(String msg) {
        BBKLog.i(TAG, msg);
    }

    private void printI(String msg) {
        BBKLog.i(TAG, msg);
    }

    /**
     * A single instance is created eagerly when the class loads.
     */
    private static final PreloadWhenIdle sInstance = new PreloadWhenIdle();

    private boolean mTaskDone = false;
    private boolean mBufferDone = false;
    /**
     * Derived value, recomputed whenever either done flag changes, as mBufferDone && mTaskDone.
     */
    private boolean mNetIdle = false;

    private final List<CacheResource> mCacheResources = new ArrayList<>();
    /**
     * Holds "uuid-size" keys for tasks already handed to the cache control, so a candidate is not
     * submitted twice.
     */
    private final List<String> mPreloadedCaches = new ArrayList<>();
    /**
     * Cleared and rebuilt by each call to buildIdleCacheList; preloadNextWhenIdle walks it in
     * order.
     */
    private final List<PreloadItem> mIdleCacheList = new ArrayList<>();
    private final List<String> mFirstLevelCachedIds = new ArrayList<>();  // 一级
    private final List<String> mThirdLevelCachedIds = new ArrayList<>();  // 三级

    private final Object mLock = new Object();
    private int mLevel = 1;

    /**
     * Maps the id of the video playing when a preload finished to the outcomes recorded during its
     * playback.
     */
    private final ConcurrentHashMap<String, List<IdleCacheItem>> mIdleCacheMap = new ConcurrentHashMap<>();
    private String mPlayingVideo = null;

    /**
     * pos is the index of the preloaded video in mCacheResources, state is 0 for LIMIT_FINISH and
     * 1 for ALL_FINISH, and level receives the errorValue passed to record.
     */
    public static class IdleCacheItem {
        public int pos;
        public int state;
        public int level;

        public IdleCacheItem(int pos, int state, int level) {
            this.pos = pos;
            this.state = state;
            this.level = level;
        }

        @NonNull
        @Override
        public  String toString() {
            return "pos = " + pos + ", state = " + state + ", level = " + level;
        }
    }

    public void setPlayingVideo(String id) {
        mPlayingVideo = id;
    }

    /**
     * Out-of-range values fall back to 1, which disables idle preloading; for example,
     * setEnable(5) stores 1. Only levels 2 and 3 enable it, and level 3 also adds first-level
     * candidates.
     */
    public void setEnable(int level) {
        if (level < 1 || level > 3) {
            level = 1;
        }
        mLevel = level;

        printI("setEnable: level = " + mLevel);
    }

    private boolean enable() {
        return mLevel == 2 || mLevel == 3;
    }

    /**
     * Returns the stored list itself rather than a copy. It returns null when the id is empty,
     * unknown, or has an empty list.
     */
    public List<IdleCacheItem> getIdleCacheInfo(String id) {
        List<IdleCacheItem> items = null;
        synchronized (mLock) {
            if (!TextUtils.isEmpty(id) && mIdleCacheMap.containsKey(id)) {
                items = mIdleCacheMap.get(id);
                if (items != null && !items.isEmpty()) {
                    printI("getIdleCacheInfo: " + id + ", pos = " + getIndex(id) + ", cnt = " + items.size());
                    return items;
                }
            } else {
                printI("getIdleCacheInfo: no data");
            }
            return null;
        }
    }

    /**
     * Outcomes are filed under mPlayingVideo, not under id; id only supplies the position. Nothing
     * is recorded while no video is set as playing.
     */
    private void record(String id, DoneState state, int errorValue) {
        if (TextUtils.isEmpty(mPlayingVideo) || TextUtils.isEmpty(id)) {
            return;
        }

        if (state != DoneState.ALL_FINISH && state != DoneState.LIMIT_FINISH) {
            return;
        }

        synchronized (mLock) {
            List<IdleCacheItem> array = null;
            if (mIdleCacheMap.containsKey(mPlayingVideo)) {
                array = mIdleCacheMap.get(mPlayingVideo);
            }
            if (array == null) {
                array = new ArrayList<>();
            }

            // The only caller passes 0, so the level field of these entries is 0.
            IdleCacheItem item = new IdleCacheItem(getIndex(id), state == DoneState.LIMIT_FINISH? 0 : 1, errorValue);
            array.add(item);

            printI("setIdleCacheInfo: " + item + ", current: " + mPlayingVideo + ", list size = " + array.size());
            mIdleCacheMap.put(mPlayingVideo, array);
        }
    }

    private void printList(String method, List<PreloadItem> list) {
        if (list == null || list.isEmpty()) {
            printD("idle list is empty");
            return;
        }

        for (PreloadItem item : list) {
            printD("idle item: index = " + getIndex(item.uuid()) + ", level = " + item.getRate() + ", id = " + item.uuid());
        }
    }

    /**
     * Repeated identical values return early, so checkIdle runs only on a transition after which
     * both flags are true.
     */
    public void setBufferDone(boolean done) {
        if (!enable()) {
            return;
        }

        if (done == mBufferDone) {
            return;
        }
        printI("setBufferDone: from " + mBufferDone + " ---> " + done);
        mBufferDone = done;
        mNetIdle = mBufferDone && mTaskDone;
        if (mNetIdle) {
            checkIdle();
        }
    }

    public void setTaskDone(boolean done) {
        if (!enable()) {
            return;
        }

        if (done == mTaskDone) {
            return;
        }
        printI("setTaskDone: from " + mTaskDone + " ---> " + done);
        mTaskDone = done;
        mNetIdle = mBufferDone && mTaskDone;
        if (mNetIdle) {
            checkIdle();
        }
    }

    /**
     * Both callers reach this only when mNetIdle is true, so the else branch just logs and nothing
     * is paused here.
     */
    private void checkIdle() {
        if (!enable()) {
            return;
        }

        if (mNetIdle) {
            printI("+++ checkIdle: true, then resume");
            resume();
        } else {
            printI("--- checkIdle: false, then pause, mBufferDone = " + mBufferDone + ", mTaskDone = " + mTaskDone);
        }
    }

    // 闲时预下载处理逻辑
    private void resume() {
        if (!enable()) {
            return;
        }

        // Only the head of the rebuilt list is submitted here; the remaining items are chained one
        // at a time as each completion arrives in preloadNextWhenIdle.
        synchronized (mLock) {
            buildIdleCacheList();
            if (!mIdleCacheList.isEmpty()) {
                PreloadItem item = mIdleCacheList.get(0);
                if (item != null && item.ctx() != null &&
                        item.ctx().getCacheControl() instanceof CacheControlV2) {
                    long size = item.getTargetCacheSize();
                    printI("+++ preloadNext: " + getPositionInfo(item.uuid()) + ", " + size + ", " + item.uuid());
                    item.ctx().getCacheControl().addPreloadTask(item);
                    mPreloadedCaches.add(item.uuid() + "-" + size);
                }
            } else {
                printI("+++ resume, not found idle cache");
            }
        }
    }

    /**
     * Completion callback for a preload. It does nothing unless the network is idle and the id is
     * non-empty.
     */
    public void preloadNextWhenIdle(String id, long downloadedSize, DoneState done) {
        if (!enable()) {
            return;
        }

        if (!mNetIdle || TextUtils.isEmpty(id)) {
            return;
        }

        synchronized (mLock) {
            // Locates the finished id in the current candidate list and records its outcome before
            // the next task is chosen.
            int reqIndex = -1; // 刚处理完的ID在列表中的位置
            for (int i = 0; i < mIdleCacheList.size(); i++) {
                CacheResource resource = mIdleCacheList.get(i);
                if (resource == null || TextUtils.isEmpty(resource.uuid()) || resource.ctx() == null) {
                    continue;
                }
                if (resource.uuid().equals(id)) {
                    long downloaded = VivoVideoEngineUtils.getCacheSize(resource.ctx().getVideoProxyCacheManager(), resource.cacheKey());
                    printI("preload: done, " + getPositionInfo(resource.uuid()) + ", " + id +
                            ", real = " + downloaded + ", target = " + downloadedSize + ", " + done);

                    reqIndex = i;
                    record(resource.uuid(), done, 0);
                    break;
                }
            }

            boolean preloaded = false;
            // 未找到刚处理完的ID时不继续预加载
            for (int index = reqIndex >= 0 ? reqIndex + 1 : -1; !mIdleCacheList.isEmpty() && index >= 0 && index < mIdleCacheList.size(); index++) {
                PreloadItem idleCache = mIdleCacheList.get(index);
                if (idleCache != null && idleCache.ctx() != null &&
                        idleCache.ctx().getCacheControl() instanceof CacheControlV2) {
                    String key = idleCache.uuid() + "-" + (idleCache.getTargetCacheSize());
                    if (!mPreloadedCaches.contains(key)) {
                        preloaded = true;
                        printI("+++ preload: Next, " + getPositionInfo(idleCache.uuid()) + ", " + idleCache.getTargetCacheSize() + ", " + idleCache.uuid());
                        mPreloadedCaches.add(key);
                        idleCache.ctx().getCacheControl().addPreloadTask(idleCache);
                        break;
                    }
                    // An already-submitted candidate is skipped, and the loop moves on to the next
                    // one.
                    printI("+++ preload: exits, " + key);
                }
            }

            if (!preloaded) {
                printI("preload: done, " + getPositionInfo(id) + ", " + downloadedSize + ", " + id + ", not found next to preload, " + done);
                printList("PreloadWhenIdle", mIdleCacheList);
            }
        }
    }

    /**
     * Takes the last id in cachedIds, finds its position in mCacheResources, and returns up to
     * expectSize items that follow it. For example, with 10 resources and the last id at index 4,
     * lastIndex becomes 5 and endIndex becomes 7, giving indexes 5, 6 and 7. An empty list comes
     * back when the id is unknown or is the final resource.
     */
    private List<PreloadItem> buildCaches(List<String> cachedIds, float level, int expectSize) {
        List<PreloadItem> list = new ArrayList<>();

        if (cachedIds == null || cachedIds.isEmpty() || expectSize <= 0) {
            return list;
        }

        String lastId = cachedIds.get(cachedIds.size() - 1);
        int lastIndex = getIndex(lastId);
        if (lastIndex < 0 || lastIndex >= mCacheResources.size() - 1) {
            return list;
        }

        lastIndex += 1;
        int endIndex = lastIndex + expectSize - 1;
        endIndex = Math.min(endIndex, mCacheResources.size());
        if (lastIndex < mCacheResources.size() && endIndex < mCacheResources.size() && lastIndex <= endIndex) {
            for (int index = lastIndex; index <= endIndex; index++) {
                CacheResource resource = mCacheResources.get(index);
                // The skip check multiplies the resource's target size by the rate, then truncates
                // the result to int.
                String key = resource.uuid() + "-" + (int)(resource.getTargetCacheSize() * level);
                if (!mPreloadedCaches.contains(key)) {
                    // Every item is built with the same fixed size constant, whatever the rate.
                    long cacheSize = 819200L;
                    PreloadItem preload = new PreloadItem(resource, cacheSize,null);
                    preload.setRate(level);
                    preload.setIdleCache(true);
                    list.add(preload);
                } else {
                    printI("ignore: " + key + ", " + resource.uuid());
                }
            }
            printI("buildIdleCacheList: from " + lastIndex + " to " + endIndex + ", level = " + level);
        }

        return list;
    }

    /**
     * Third-level candidates, built with rate 4, come first. At level 3, first-level candidates
     * with rate 1 are appended, except those whose uuid already appears among the third-level
     * ones.
     */
    private void buildIdleCacheList() {
        if (!enable()) {
            return;
        }

        synchronized (mLock) {
            mIdleCacheList.clear();
            if (mCacheResources.isEmpty()) {
                return;
            }

            // 优先三级最近三个
            List<PreloadItem> preloadList = buildCaches(mThirdLevelCachedIds, 4f, 3);
            if (!preloadList.isEmpty()) {
                mIdleCacheList.addAll(preloadList);
            }
            printList("buildIdleCacheList", preloadList);

            if (mLevel == 3) {
                // 一级最近三个
                List<PreloadItem> firstLevelList = buildCaches(mFirstLevelCachedIds, 1f, 3);
                if (!firstLevelList.isEmpty()) {
                    if (mIdleCacheList.isEmpty()) {
                        mIdleCacheList.addAll(firstLevelList);
                    } else {
                        for (PreloadItem item : firstLevelList) {
                            if (!hasSameItem(preloadList, item)) {
                                mIdleCacheList.add(item);
                            }
                        }
                    }
                }
                printList("buildIdleCacheList", firstLevelList);
            }
        }
    }

    /**
     * Returns true for a null item or one with an empty uuid, which keeps such items out of the
     * idle list.
     */
    private boolean hasSameItem(List<PreloadItem> list, PreloadItem item) {
        if (item == null || TextUtils.isEmpty(item.uuid())) {
            return true;
        }

        if (list != null && !list.isEmpty()) {
            for (PreloadItem preloadItem : list) {
                if (item.uuid().equals(preloadItem.uuid())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Replaces the whole resource list under the lock; a null or empty argument just clears it.
     */
    public void updateList(List<CacheResource> list) {
        synchronized (mLock) {
            mCacheResources.clear();
            if (list != null && !list.isEmpty()) {
                mCacheResources.addAll(list);
            }
        }
    }

    public int getListLength() {
        return mCacheResources.size();
    }

    // 全局中的位置，从0开始
    private int getIndex(String id) {
        int index = -1;
        if (TextUtils.isEmpty(id) || mCacheResources.isEmpty()) {
            return index;
        }

        for (int i = 0; i < mCacheResources.size(); i++) {
            CacheResource resource = mCacheResources.get(i);
            if (id.equals(resource.uuid())) {
                return i;
            }
        }

        return index;
    }

    /**
     * Formats "index/lastIndex" for logs; for example, the third of ten resources gives "2/9", and
     * an unknown id gives "-1/9".
     */
    public String getPositionInfo(String id) {
        return "" + getIndex(id) +  "/" + (mCacheResources.size() - 1);
    }

    /**
     * Rate 4 is stored as a third-level id and rate 1 as a first-level id; other rates are
     * ignored. Duplicates are appended, and buildCaches uses only the most recent entry of each
     * list.
     */
    public void setCachedContentId(String id, float key, boolean done) {
        if (!enable()) {
            return;
        }

        if (TextUtils.isEmpty(id)) {
            return;
        }

        synchronized (mLock) {
            printI("addPreloadTask: " + getPositionInfo(id) + " - " + (int)key * 819200L + " - " + done + " - " + id);
            if (key == 4) {
                mThirdLevelCachedIds.add(id);
            } else if (key == 1) {
                mFirstLevelCachedIds.add(id);
            }
        }
    }

}
