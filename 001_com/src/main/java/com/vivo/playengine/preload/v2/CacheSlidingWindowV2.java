/*
 * Decides which neighbouring list items to preload each time an item is shown, and hands that
 * window to a TaskExecutor. The resource list is fetched lazily from the control, shared with the
 * idle handler, and dropped on reset so the next exposure fetches it again. Each exposure compares
 * the new position with the last one. Moving forward preloads the item and those after it, moving
 * back preloads those before it. A fixed chain of TaskInfo tiers, plus an optional idle tier sized
 * from the module's cache count, sets how many window items each round preloads and at what rate.
 */
package com.vivo.playengine.preload.v2;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.Utils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playengine.preload.PreCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class CacheSlidingWindowV2 implements CacheSlidingWindow {
    private static final String TAG = "CacheSlidingWindowV2";

    /**
     * Preload rates handed to the three fixed tiers; nearer items get the higher rate in later
     * tiers.
     */
    public static final float CACHE_LEVEL_1 = 1.0f;
    public static final float CACHE_LEVEL_2 = 2.0f;
    public static final float CACHE_LEVEL_3 = 4.0f;
    /**
     * Position value passed to exposedDataChanged meaning the list changed but the shown position
     * did not.
     */
    public static final int NEGATIVE_ONE = -1;

    /**
     * Item counts of the three fixed tiers. The idle tier covers whatever cache count exceeds
     * COUNT_LEVEL_1.
     */
    public static final int COUNT_LEVEL_1 = 5;
    public static final int COUNT_LEVEL_2 = 3;
    public static final int COUNT_LEVEL_3 = 1;

    private CacheSlidingWindow.CacheSlidingWindowControl mControl;
    private LruCache<String, Boolean> mHit = new LruCache<>(20);

    private List<CacheSlidingWindow.CacheResource> mCacheResources;

    /**
     * Reset to 0 on every reset, so the first exposure after a reset counts as coming from
     * position 0.
     */
    private int mLastExposedPosition;
    private TaskExecutor mTaskExecutor;

    private TaskInfo mTaskInfo;
    /**
     * One list, cleared and refilled by each window move and passed to the executor as its task
     * list.
     */
    private List<CacheSlidingWindow.CacheResource> mTaskResources;
    private final PlayContext mContext;

    public CacheSlidingWindowV2(CacheSlidingWindow.CacheSlidingWindowControl cacheSlidingWindowControl,
                                int size, PlayContext context) {
        mControl = cacheSlidingWindowControl;
        mContext = context;

        // The size is stored as the module's cache count before the chain is built, because
        // updateTaskInfo reads it back to size the idle tier.
        if (size < 0) {
            throw new IllegalArgumentException("size param invalid!");
        }
        if (context != null) {
            PreCacheStrategy.updateCacheCount(context.getModule(), size);
        }

        mTaskExecutor = new TaskExecutor(null, mContext);
        updateTaskInfo(context);
    }

    /**
     * Move-up preloading is enabled or disabled by the first resource's context. It is off while
     * the list is empty or that entry is missing.
     */
    private boolean allowMoveUp() {
        if (mCacheResources == null || mCacheResources.isEmpty() || mCacheResources.get(0) == null || mCacheResources.get(0).ctx() == null) {
            return false;
        }
        return mCacheResources.get(0).ctx().isProxySupportMoveUp();
    }

    /**
     * Linear search by uuid that fetches the list first if it is empty. It returns -1 for an empty
     * uuid, an empty list, no match, or any exception during the search.
     */
    private int fetchPos(String uuid) {
        int pos = -1;
        try {
            if (TextUtils.isEmpty(uuid)) {
                return pos;
            }
            if (Utils.isEmpty(mCacheResources)) {
                mCacheResources = mControl.fetchResources();
                if (mContext != null) {
                    mContext.getPreloadWhenIdleHandler().updateList(mCacheResources);
                }
            }
            if (Utils.isEmpty(mCacheResources)) {
                return pos;
            }
            int size = mCacheResources.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(mCacheResources.get(i).uuid(), uuid)) {
                    pos = i;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return pos;
    }

    private void moveDownCacheWindow(int pos) {
        if (mCacheResources == null) {
            return;
        }
        if (pos >= mCacheResources.size()) {
            return;
        }
        int size = mCacheResources.size();
        if (size <= pos) {
            return;
        }

        int cacheSize;
        if (mContext != null) {
            cacheSize = PreCacheStrategy.getCacheSize(mContext.getModule());
        } else {
            cacheSize = COUNT_LEVEL_1;
        }

        // The window starts at the exposed item itself. For example, pos 2, a computed count of 5
        // and a list of 6 give endPos 6, so items 2 to 5 are queued.
        int capacity = pos + BufferControl.calcCacheCount(cacheSize, mCacheResources.get(pos).cacheCount());
        int endPos = Math.min(capacity, size);
        if (mTaskResources == null) {
            mTaskResources = new ArrayList<>(cacheSize);
        } else {
            mTaskResources.clear();
        }
        while (pos < endPos) {
            CacheSlidingWindow.CacheResource cacheResource = mCacheResources.get(pos);
            if (cacheResource != null) {
                cacheResource.checkValid(
                        (item) -> {
                        }
                );
            }
            mTaskResources.add(cacheResource);
            pos++;
        }
        // The tier chain is refreshed before each forward move, so a changed module cache count
        // takes effect here. Backward moves reuse the existing chain.
        updateTaskInfo(mContext);
        mTaskExecutor.setTask(mTaskResources, mTaskInfo, true);
    }

    private void moveUpCacheWindow(int pos) {
        if (!allowMoveUp()) {
            return;
        }
        if (mCacheResources == null || mCacheResources.isEmpty() || pos >= mCacheResources.size() || pos < 0) {
            return;
        }
        int cacheSize;
        if (mContext != null) {
            cacheSize = PreCacheStrategy.getCacheSize(mContext.getModule());
        } else {
            cacheSize = COUNT_LEVEL_1;
        }

        // The backward window holds only items before pos. For example, pos 3 and a count of 5
        // clamp startPos to 0 and queue items 0, 1 and 2. At pos 0 nothing is queued.
        int preCacheCount = BufferControl.calcCacheCount(cacheSize, mCacheResources.get(pos).cacheCount());
        int startPos = pos - preCacheCount;
        if (startPos < 0) {
            startPos = 0;
        }
        if (startPos >= pos) {
            return;
        }
        if (mTaskResources == null) {
            mTaskResources = new ArrayList<>(cacheSize);
        } else {
            mTaskResources.clear();
        }
        while (startPos < pos) {
            CacheSlidingWindow.CacheResource cacheResource = mCacheResources.get(startPos);
            if (cacheResource != null) {
                cacheResource.checkValid(
                        (item) -> {
                        }
                );
            }
            mTaskResources.add(cacheResource);
            startPos++;
        }
        mTaskExecutor.setTask(mTaskResources, mTaskInfo, false);
    }

    /**
     * A null list forces the next exposure to refetch. Running preloads are stopped only when the
     * position is treated as changed.
     */
    private void reset(boolean isPositionUnChanged) {
        BBKLog.d(TAG, "reset data");
        mCacheResources = null;
        if (mContext != null) {
            mContext.getPreloadWhenIdleHandler().updateList(mCacheResources);
        }
        mLastExposedPosition = 0;
        if (!isPositionUnChanged) {
            if (mTaskExecutor != null) {
                mTaskExecutor.stop();
            }
        }
    }

    /**
     * With a chain already built, it is kept when the net idle level is above 1, when the cache
     * count is 5 or less, or when the fourth node's count plus 5 still equals the cache count. For
     * example, count 8 with idle count 3 is kept, while count 10 rebuilds it with idle count 5.
     * The first call always builds.
     */
    private void updateTaskInfo(PlayContext ctx) {
        boolean rebuild = true;
        if (mTaskInfo != null) {
            if (ctx.getNetIdleCacheLevel() > 1) {
                return;
            }
            int size = PreCacheStrategy.getCacheSize(mContext.getModule());
            if (size <= COUNT_LEVEL_1) {
                return;
            }
            // The fourth node is the idle tier; it is null when none was linked.
            TaskInfo lastTaskInfo = mTaskInfo.getNext().getNext().getNext();
            if (lastTaskInfo != null && size == (lastTaskInfo.getCount()
                    + COUNT_LEVEL_1)) {
                rebuild = false;
            }
        }
        if (rebuild) {
            TaskInfo level1TaskInfo = new TaskInfo(COUNT_LEVEL_1, 0,
                    CACHE_LEVEL_1);
            TaskInfo level2TaskInfo = new TaskInfo(COUNT_LEVEL_2, 1,
                    CACHE_LEVEL_2);
            TaskInfo level3TaskInfo = new TaskInfo(COUNT_LEVEL_3, 1,
                    CACHE_LEVEL_3);
            level1TaskInfo.setNext(level2TaskInfo);
            level2TaskInfo.setNext(level3TaskInfo);
            if (ctx != null) {
                // Above level 1 the idle handler is enabled with that level instead of linking an
                // idle tier.
                if (ctx.getNetIdleCacheLevel() > 1) {
                    ctx.getPreloadWhenIdleHandler().setEnable(ctx.getNetIdleCacheLevel());
                } else {
                    if (PreCacheStrategy.getCacheSize(ctx.getModule()) > COUNT_LEVEL_1) {
                        // extra task for the configured cache count beyond the first level
                        TaskInfo idleTaskInfo = new TaskInfo(
                                PreCacheStrategy.getCacheSize(ctx.getModule()) - COUNT_LEVEL_1, COUNT_LEVEL_1, CACHE_LEVEL_1);
                        level3TaskInfo.setNext(idleTaskInfo);
                    }
                }
            }
            mTaskInfo = level1TaskInfo;
        }
    }

    @Override
    public void exposedDataChanged() {
        // -2 is not NEGATIVE_ONE, so this overload always stops running preloads.
        exposedDataChanged(-2);
    }

    @Override
    public void exposedItem(int pos) {
        exposedItem(pos, null);
    }

    @Override
    public void exposedDataChanged(int pos) {
        // The position is read before reset zeroes it. The re-exposure then sees lastPosition 0,
        // so it moves up if pos is above 1 and move-up is allowed, and otherwise moves down.
        int position = mLastExposedPosition;
        boolean isPositionUnChanged = pos == NEGATIVE_ONE;
        reset(isPositionUnChanged);
        if (isPositionUnChanged) {
            BBKLog.d(TAG, "exposedDataChanged by POSITION_UNCHANGED");
            exposedItem(position);
        }
    }

    @Override
    public void exposedItem(int pos, String uuid) {
        if (mContext == null) {
            return;
        }
        mContext.getPreloadWhenIdleHandler().setBufferDone(false);

        // 当exposedItem(pos)被调用时，默认是走fetchResources获取mCacheResources
        if (TextUtils.isEmpty(uuid)) {
            if (mCacheResources == null && mControl != null) {
                mCacheResources = mControl.fetchResources();
                mContext.getPreloadWhenIdleHandler().updateList(mCacheResources);
            }
            if (mCacheResources != null && !mCacheResources.isEmpty() && pos >= 0
                    && pos < mCacheResources.size() && (mCacheResources.get(pos) != null)) {
                uuid = mCacheResources.get(pos).uuid();
            }
        }

        BBKLog.d(TAG, "exposed item position:" + pos + ", this:" + this);
        // The error codes recorded below separate the failure cases: 2 means there is no control,
        // 3 means the fetch returned null, and 1 (set in the uuid overload) means the uuid was not
        // found.
        PreLoadErrorManager.getInstance().setValue("position", uuid, pos);
        int lastPosition = mLastExposedPosition;
        mLastExposedPosition = pos;
        if (mControl == null) {
            PreLoadErrorManager.getInstance().setValue("proxy_error", uuid, 2);
            return;
        }
        if (mCacheResources == null) {
            mCacheResources = mControl.fetchResources();
            mContext.getPreloadWhenIdleHandler().updateList(mCacheResources);
            if (mCacheResources == null) {
                BBKLog.w(TAG, "fetch data empty");
                PreLoadErrorManager.getInstance().setValue("proxy_error", uuid, 3);
                return;
            }
        }
        if (mCacheResources != null) {
            BBKLog.d(TAG, "fetch data size:" + mCacheResources.size() + ",this:" + this);
        }
        // A jump past position 1 straight after a reset, or from the top, preloads the items above
        // first when move-up is allowed.
        if (pos > 1 && lastPosition == 0 && allowMoveUp()) {
            moveUpCacheWindow(pos);
            return;
        }
        // The first exposure at 0 after position 0 moves down. Any other pos not above the last,
        // including the same position, moves up.
        if (pos > lastPosition || (pos == 0 && lastPosition == 0)) {
            moveDownCacheWindow(pos);
        } else {
            moveUpCacheWindow(pos);
        }
    }

    @Override
    public void exposedItem(String uuid) {
        int pos = fetchPos(uuid);
        if (pos != -1) {
            exposedItem(pos, uuid);
        } else {
            PreLoadErrorManager.getInstance().setValue("proxy_error", uuid, 1);
        }
    }
}
