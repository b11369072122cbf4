/*
 * Preloads cache resources as list items become visible. exposedItem records the position, fetches
 * the resource list from the control once, and when the position moved forward walks a window of
 * resources starting there, preloading each one whose uuid is not yet in the hit cache. Preloading
 * waits for a validity check, warms a connection to the address host and queues a task on the
 * resource context's cache control. The list and last position are kept until exposedDataChanged
 * resets them, but the hit cache survives resets, so a uuid already handed to preload is skipped
 * across data changes until it is evicted.
 */
package com.vivo.playengine.preload.v1;

import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.Utils;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.List;

/**
 * 滑窗算法默认版本
 */
public class CacheSlidingWindowV1 implements CacheSlidingWindow {

    private static final String TAG = "CacheSlidingWindowV1";

    public static final int NEGATIVE_ONE = -1;

    /**
     * Position of the previous exposure, compared with the new one to pick the window direction;
     * reset sets it back to 0.
     */
    private int mLastExposedPosition;

    /**
     * Window size passed to BufferControl.calcCacheCount, 5 by default; the constructor rejects
     * negative values with IllegalArgumentException.
     */
    private int mSize;
    private CacheSlidingWindowControl mControl;

    /**
     * Fetched lazily from the control and dropped by reset, so the next exposure works on fresh
     * data.
     */
    private List<CacheResource> mCacheResources;
    /**
     * Uuids already handed to preload, at most 20; once a uuid is evicted it can be preloaded
     * again.
     */
    private LruCache<String, Boolean> mHit = new LruCache<>(20);

    public CacheSlidingWindowV1(CacheSlidingWindowControl control) {
        this(control, 5);
    }

    public CacheSlidingWindowV1(CacheSlidingWindowControl control, int size) {
        mControl = control;
        if (size >= 0) {
            mSize = size;
        } else {
            throw new IllegalArgumentException("size param invalid!");
        }
    }

    private void cacheIfNotHit(int index, CacheSlidingWindow.CacheResource resource) {
        if (resource == null) {
            BBKLog.e(TAG, "resource is null");
            return;
        }
        String uuid = resource.uuid();
        if (TextUtils.isEmpty(uuid)) {
            BBKLog.e(TAG, "uuid is empty for resource:" + resource);
            return;
        }
        // The uuid is marked before canCache is checked, so a resource that cannot cache is
        // reported once and not retried while it stays in the hit cache.
        Boolean hit = mHit.get(uuid);
        if (hit == null) {
            mHit.put(uuid, Boolean.TRUE);
            if (resource.canCache()) {
                preloadResource(index, resource);
            } else {
                PreLoadErrorManager.getInstance().setValue("proxy_error", resource.uuid(), 5);
            }
        }
    }

    @Override
    public void exposedDataChanged() {
        exposedDataChanged(-2);
    }

    @Override
    public void exposedDataChanged(int lastPosition) {
        // Saved before reset clears it, so an argument of -1 re-exposes the same position against
        // a freshly fetched list; any other value, such as the -2 from the no-argument overload,
        // only resets.
        int lastExposedPosition = mLastExposedPosition;
        reset();
        if (lastPosition == -1) {
            BBKLog.d(TAG, "exposedDataChanged by POSITION_UNCHANGED");
            exposedItem(lastExposedPosition);
        }
    }

    @Override
    @Deprecated
    public void exposedItem(int index) {
        exposedItem(index, null);
    }

    @Override
    public void exposedItem(int index, String uuid) {
        // Without a uuid, it is looked up by index only for reporting; an out-of-range index
        // leaves it empty.
        if (TextUtils.isEmpty(uuid)) {
            if (mCacheResources == null && mControl != null) {
                mCacheResources = mControl.fetchResources();
            }
            if (mCacheResources != null && !mCacheResources.isEmpty() && index >= 0 && index < mCacheResources.size() && mCacheResources.get(index) != null) {
                uuid = mCacheResources.get(index).uuid();
            }
        }
        BBKLog.d(TAG, "exposed item position:" + index + ", this:" + this);
        PreLoadErrorManager.getInstance().setValue("position", uuid, index);
        int lastExposedPosition = mLastExposedPosition;
        // Updated before the control and data checks, so even an exposure that fails becomes the
        // reference for the next comparison.
        mLastExposedPosition = index;
        if (mControl == null) {
            PreLoadErrorManager.getInstance().setValue("proxy_error", uuid, 2);
            return;
        }
        if (mCacheResources == null) {
            mCacheResources = mControl.fetchResources();
            if (mCacheResources == null) {
                BBKLog.w(TAG, "fetch data empty");
                PreLoadErrorManager.getInstance().setValue("proxy_error", uuid, 3);
                return;
            } else {
                BBKLog.d(TAG, "fetch data size:" + mCacheResources.size() + ",this:" + this);
            }
        }
        // Example: last 3 and new 2 takes the upward branch; after a reset both are 0, and
        // exposing 0 still goes down so the first screen gets preloaded.
        if (index <= lastExposedPosition && !(index == 0 && lastExposedPosition == 0)) {
            moveUpCacheWindow();
        } else {
            moveDownCacheWindow(index);
        }
    }

    @Override
    public void exposedItem(String uuid) {
        int index = fetchPos(uuid);
        if (index != NEGATIVE_ONE) {
            exposedItem(index, uuid);
        } else {
            PreLoadErrorManager.getInstance().setValue("proxy_error", uuid, 1);
        }
    }

    private int fetchPos(String uuid) {
        try {
            if (TextUtils.isEmpty(uuid)) {
                return NEGATIVE_ONE;
            }
            // Any exception in the lookup, such as from a null control or a null entry, is
            // swallowed and reported as NEGATIVE_ONE.
            if (Utils.isEmpty(mCacheResources)) {
                mCacheResources = mControl.fetchResources();
            }

            if (Utils.isEmpty(mCacheResources)) {
                return NEGATIVE_ONE;
            }

            int len = mCacheResources.size();
            for (int index = 0; index < len; index++) {
                if (TextUtils.equals(mCacheResources.get(index).uuid(), uuid)) {
                    return index;
                }
            }
        } catch (Exception exception) {

        }
        return NEGATIVE_ONE;
    }

    private void moveUpCacheWindow() {
    }

    private void moveDownCacheWindow(int position) {
        //向下移动，缓存当前及以后的数据
        if (mCacheResources == null || position >= mCacheResources.size()) {
            return;
        }

        final int size = mCacheResources.size();
        if (size <= position) {
            //现在的数据数目比期望的位置还小
            return;
        }
        // Example: position 2, list size 4 and calcCacheCount returning 3 give 5, clamped to 4, so
        // items 2 and 3 are considered.
        int cacheIndex = position + BufferControl.calcCacheCount(mSize, mCacheResources.get(position).cacheCount());
        if (cacheIndex > size) {
            cacheIndex = size;
        }

        for (int itr = position; itr < cacheIndex; itr++) {
            cacheIfNotHit(itr, mCacheResources.get(itr));
        }

    }


    private static void preloadResource(int index, final CacheResource cacheResource) {
        if( TextUtils.isEmpty(cacheResource.uuid())){
            return;
        }
        // preloadResourceFinal runs from the validity callback whatever result it receives, so
        // when the task is queued depends on when checkValid calls back.
        cacheResource.checkValid(result -> {
            preloadResourceFinal(index, cacheResource);
        });
    }

    private static void preloadResourceFinal(int index, CacheResource resource) {
        BBKLog.d(TAG, "want to cache index:" + index + ",address:" + resource.address());
        String address = resource.address();
        if (!TextUtils.isEmpty(address)) {
            Uri uri = Uri.parse(address);
            // The scheme and host are registered for pre-connection before the task is queued, but
            // only when the context provides a connection manager.
            if (uri != null && resource.ctx().getPreConnectionManger() != null) {
                resource.ctx().getPreConnectionManger().addHost(uri.getScheme(), uri.getHost());
            }
        }
        resource.ctx().getCacheControl().addPreloadTask(resource);
    }

    /**
     * Preloads one resource directly as index 0, bypassing the hit cache and the window.
     */
    public static void preloadCacheResource(final CacheResource resource) {
        preloadResource(0, resource);//首次 cache
    }

    private void reset() {
        BBKLog.d(TAG, "reset data");
        mCacheResources = null;
        mLastExposedPosition = 0;
    }

}
