/*
 * Keeps a queue of cache resources waiting to be preloaded and gates it with a buffer water-level
 * flag. Resources are offered to the tail or the front, indexed by address, and polled from the
 * head. Resources being consumed are tracked by address until they are removed or a player timeout
 * clears them. Buffer level notifications set the flag. A high level with nothing being consumed
 * asks the control to pull the next resource. A low level for a different uuid stops the resource
 * currently being consumed and puts it back at the front. Finished downloads are remembered, so
 * their later notifications always count as high.
 */
package com.vivo.playengine.preload.v1;

import android.text.TextUtils;

import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.preload.CacheControl;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playersdk.common.Constants;
import com.vivo.popcorn.io.NetworkStateInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentSkipListSet;

public class WaterControlProduceStrategyV1 implements CacheControl.ProduceStrategy {
    private static final String TAG = "WaterControlProduceStrategy";

    private CacheControl mControl;

    /**
     * Pending resources in preload order; poll takes from the head.
     */
    private ConcurrentLinkedDeque<CacheSlidingWindow.CacheResource> mProduceResouces = new ConcurrentLinkedDeque<>();
    /**
     * Maps an address to its queued resource; offer, poll, remove and stopAllTask keep it in step
     * with the deque.
     */
    private Map<String, CacheSlidingWindow.CacheResource> mProduceIndex = new ConcurrentHashMap<>();
    /**
     * Resources handed out for caching, keyed by address; while this map is non-empty, a high
     * water level does not trigger a pull.
     */
    private Map<String, CacheSlidingWindow.CacheResource> mConsumeResources = new ConcurrentHashMap<>();
    /**
     * Uuids whose download finished; notifyWaterControl treats them as high whatever state
     * arrives.
     */
    private Set<String> mFinishedUrls = new ConcurrentSkipListSet<>();
    private volatile boolean mWaterLevelHigh = true;
    /**
     * Last resource passed to onConsumeResource; notifyWaterControl reads it once into a local, so
     * every check in one call sees the same value.
     */
    private volatile CacheSlidingWindow.CacheResource mCurrentConsumeResource;

    public WaterControlProduceStrategyV1(CacheControl control, boolean waterInHighLevel) {
        mControl = control;
        mWaterLevelHigh = waterInHighLevel;
    }

    private void offerToFront(CacheSlidingWindow.CacheResource resource) {
        mProduceResouces.addFirst(resource);
        mProduceIndex.put(resource.address(), resource);
    }

    // stop the resource's cache task and queue it again at the front
    private void recoverResource(CacheSlidingWindow.CacheResource cur) {
        String uuid = cur.address();
        // The task is stopped and the resource removed from the consume map, so it no longer
        // blocks a pull on a later high notification, then it is requeued at the front.
        cur.ctx().getVideoProxyCacheManager().stopCacheTask(cur.cacheKey());
        mConsumeResources.remove(uuid);
        offerToFront(cur);
    }


    @Override
    public boolean canProduceWithNotify(final String uuid, boolean finished) {
        // A finished download never allows production here. It only records the uuid and, if that
        // uuid is the current play url, raises the level on the main thread, which may then pull
        // the next resource.
        if (finished) {
            if (uuid != null) {
                mFinishedUrls.add(uuid);
            }
            ThreadUtils.getMainThread().execute(() -> {
                if (uuid != null && uuid.equals(VivoVideoEngineShareData.getCurrentPlayUrl())) {
                    BBKLog.d("CacheControlV1", "water control receive current download finish");
                    notifyWaterControl(uuid, Constants.BufferLevelState.BUFFER_LEVEL_HIGH);
                }
            });
            return false;
        } else {
            if (!mWaterLevelHigh) {
                BBKLog.d("CacheControlV1", "block preload next uuid because water is low, lastUuid:" + uuid);
            }
            return mWaterLevelHigh;
        }
    }

    @Override
    public boolean canProduceWithoutNotify() {
        if (!mWaterLevelHigh) {
            BBKLog.d("CacheControlV1", "block preload next uuid when without notify because water is low");
        }
        return mWaterLevelHigh;
    }

    @Override
    public void notifyWaterControl(String uuid, Constants.BufferLevelState state) {
        // Example: a low notification for a uuid already in mFinishedUrls still sets the level
        // high.
        if (mFinishedUrls.contains(uuid)) {
            mWaterLevelHigh = true;
        } else {
            mWaterLevelHigh = state == Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
        }
        NetworkStateInfo.notifyWaterControl(uuid, state);
        BBKLog.d("CacheControlV1", "water buffer level changed received:" + mWaterLevelHigh);

        CacheSlidingWindow.CacheResource cur = mCurrentConsumeResource;
        if (mWaterLevelHigh && mConsumeResources.size() <= 0) {
            BBKLog.d("CacheControlV1", "pull resource by water control, uuid:" + uuid);
            mControl.pullResource(uuid);
            return;
        } else if (!mWaterLevelHigh && cur != null && !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(cur.address()) && !uuid.equals(cur.address())) {
            // water is low for another resource: put the consuming one back into the queue
            BBKLog.d("CacheControlV1", "recover resource uuid:" + cur.address() + ", notify uuid:" + uuid);
            recoverResource(cur);
        }
        BBKLog.d("CacheControlV1", "water is high:" + mWaterLevelHigh + ", consume size:" + mConsumeResources.size());
    }

    @Override
    public void offer(CacheSlidingWindow.CacheResource resource, boolean currentSelected) {
        // Example: offering A as selected and then B as not selected leaves the queue as B, A, so
        // poll returns B first.
        if (currentSelected) {
            mProduceResouces.offer(resource);
        } else {
            mProduceResouces.offerFirst(resource);
        }
        mProduceIndex.put(resource.address(), resource);
    }

    @Override
    public void onCheckPlayerCallbackTimeout() {
        BBKLog.w("CacheControlV1", "clear consume resource when timeout");
        // With the map empty, the next high notification can pull again even if consume callbacks
        // stopped arriving.
        mConsumeResources.clear();
    }

    @Override
    public void onConsumeResource(CacheSlidingWindow.CacheResource resource) {
        if (resource == null || resource.address() == null) {
            return;
        }
        mCurrentConsumeResource = resource;
        BBKLog.d("CacheControlV1", "onConsumeResource, uuid:" + resource.address());
        mConsumeResources.put(resource.address(), resource);
    }

    @Override
    public List<CacheSlidingWindow.CacheResource> poll(String consumeUUID) {
        // Returns null when the queue is empty; otherwise the index entry for the polled address
        // is dropped.
        CacheSlidingWindow.CacheResource p = mProduceResouces.poll();
        if (p != null) {
            mProduceIndex.remove(p.address());
            return wrap(p);

        }
        return null;
    }

    @Override
    public void remove(CacheSlidingWindow.CacheResource resource) {
        if (resource != null) {
            mProduceResouces.remove(resource);
            String address = resource.address();
            if (address != null) {
                mProduceIndex.remove(address);
            }
        }
    }

    @Override
    public CacheSlidingWindow.CacheResource removeFromIndex(String key) {
        BBKLog.d("CacheControlV1", "removeFromIndex,uuid:" + key);
        if (key == null) {
            return null;
        }
        // Only the index and the consume map are updated; the resource stays in the deque and can
        // still be polled.
        CacheSlidingWindow.CacheResource removed = mProduceIndex.remove(key);
        mConsumeResources.remove(key);
        return removed;
    }

    @Override
    public int size() {
        return mProduceResouces.size();
    }

    @Override
    public void stopAllTask() {
        // The current play resource is not cancelled, but it still leaves the queue when both
        // collections are replaced below.
        for (CacheSlidingWindow.CacheResource mProduceResouce : mProduceResouces) {
            //keep current play resource source preload
            if (mProduceResouce != null && VivoVideoEngineUtils.getCurrentPlayModel() != null
                    && TextUtils.equals(mProduceResouce.address(), VivoVideoEngineUtils.getCurrentPlayModel().address())) {
                continue;
            }
            mProduceResouce.ctx().getCacheControl().cancelPreload(mProduceResouce);
        }
        mProduceResouces = new ConcurrentLinkedDeque<>();
        mProduceIndex = new ConcurrentHashMap<>();
    }
}
