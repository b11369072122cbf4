/*
 * Gates preload (cache) downloads on buffer "water level" reports from the player. Pending
 * resources sit in a deque with a cacheKey index, and resources passed to onConsumeResource are
 * tracked in a second map. notifyWaterControl sets the shared mWaterLevelHigh flag that both
 * canProduce methods return. On low water it stops other downloads and requeues them at the front
 * of the deque; otherwise it asks the CacheControl to pull the next resource. A key that
 * canProduceWithNotify marked finished makes any later notification for it count as high water.
 */
package com.vivo.playengine.preload.v2;

import android.text.TextUtils;

import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.preload.CacheControl;
import com.vivo.playengine.preload.CacheSlidingWindow.CacheResource;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.popcorn.io.NetworkStateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentSkipListSet;

public class WaterControlProduceStrategyV2 implements CacheControl.ProduceStrategy {

    private static final String TAG = "WaterControlProduceStrategyV2";
    /**
     * Caps each batch in multi-preload mode, where poll takes max(2 - downloading, 1) resources.
     */
    private static final int MAX_COCURRENT_COUNT = 2;

    /**
     * Pending resources: offer and offerToFront add, poll takes from the head, remove and
     * stopAllTask drop entries.
     */
    private ConcurrentLinkedDeque<CacheResource> mProduceResouces = new ConcurrentLinkedDeque();
    /**
     * cacheKey to pending resource, updated alongside the deque; a repeated key overwrites the
     * entry while the deque keeps both copies.
     */
    private Map<String, CacheResource> mProduceIndex = new ConcurrentHashMap<>();

    /**
     * Resources reported by onConsumeResource, keyed by cacheKey; emptied by removeFromIndex,
     * recoverResource and the timeout callback.
     */
    private Map<String, CacheResource> mConsumeResources = new ConcurrentHashMap<>();
    /**
     * Last resource passed to onConsumeResource; single-resource mode stops and requeues it on low
     * water.
     */
    private volatile CacheResource mCurrentConsumeResource;

    /**
     * Keys reported finished through canProduceWithNotify with switchNext; a notification for any
     * of them sets the level to high whatever state it carries.
     */
    private Set<String> mFinishedUUids = new ConcurrentSkipListSet<>();

    /**
     * Starts from the constructor argument and is overwritten by every non-empty
     * notifyWaterControl call.
     */
    private boolean mWaterLevelHigh = true;
    /**
     * Read once at construction, so a later config change does not switch modes for this instance.
     */
    private boolean mMultiplePreload = PlaySDKConfig.getInstance().isMultiplePreload();

    private CacheControl mControl;

    public WaterControlProduceStrategyV2(CacheControl control, boolean waterLevelHigh) {
        this.mControl = control;
        mWaterLevelHigh = waterLevelHigh;
    }

    @Override
    public void offer(CacheResource resource, boolean needCheckDuplicate) {
        BBKLog.d(TAG , "produce resource offer uuid :" + resource.uuid());
        if(needCheckDuplicate) {
            mProduceResouces.offer(resource);
        } else {
            mProduceResouces.offerFirst(resource);
        }
        mProduceIndex.put(resource.cacheKey(), resource);
    }

    @Override
    public void notifyWaterControl(String uuid, Constants.BufferLevelState bufferLevelState) {
        if(TextUtils.isEmpty(uuid)) {
            return;
        }

        BBKLog.d(TAG, "water buffer level state :"
                + bufferLevelState + ", uuid:" + uuid + " , mWaterLevelHigh : " + mWaterLevelHigh);
        if (mFinishedUUids.contains(uuid)) {
            mWaterLevelHigh = true;
        } else {
            mWaterLevelHigh = bufferLevelState == Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
        }

        // The multi-preload branch decides from this snapshot, while the single-resource branch
        // reads the field again.
        boolean waterLevelHigh = mWaterLevelHigh;
        NetworkStateInfo.notifyWaterControl(uuid, bufferLevelState);
        BBKLog.i(TAG, "water buffer level changed received water level is high : "
                + waterLevelHigh + ", mWaterLevelHigh : " + mWaterLevelHigh + " , mMultiplePreload : " + mMultiplePreload);

        if(mMultiplePreload){  // 多资源预加载场景
            BBKLog.i(TAG, "water buffer level !waterLevelHigh : "
                    + !waterLevelHigh + " , consume size : " + mConsumeResources.size());
            // Example: low water for A while B and C are consumed stops B and C, requeues them at
            // the front and pulls nothing; high water, or nothing consumed, falls through to
            // pullResource.
            if(!waterLevelHigh && mConsumeResources.size() > 0) {
                // 恢复其他资源
                for(CacheResource resource : mConsumeResources.values()) {
                    if(resource != null && !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(resource.cacheKey())
                            && !uuid.equals(resource.cacheKey())){
                        BBKLog.d(TAG, "recover resource uuid:"
                                + resource.cacheKey() + ", uuid:" + uuid);
                        recoverResource(resource);
                    }
                }
                BBKLog.d(TAG, "water buffer level water is high:"
                        + waterLevelHigh + ", consume size:" + mConsumeResources.size());
                return;
            }
        } else { // 单资源预加载场景
            CacheResource resource = mCurrentConsumeResource;
            // Pulls only when water is high and nothing is consumed; on low water the current
            // resource is requeued only if its key differs from the notifying uuid.
            if(!mWaterLevelHigh || mConsumeResources.size() > 0) {
                //在水位不足或者多资源消费场景时，恢复非当前消费uuid的缓存任务
                if (!mWaterLevelHigh && resource != null && !TextUtils.isEmpty(uuid)
                        && !TextUtils.isEmpty(resource.cacheKey()) && !uuid.equals(resource.cacheKey())) {
                    BBKLog.d("CacheControlV2", "recover resource uuid:"
                            + resource.cacheKey() + ", notify uuid:" + uuid);
                    recoverResource(resource);
                }
                BBKLog.d("CacheControlV2", "water is high:" + mWaterLevelHigh + ", consume size:" + mConsumeResources.size());
                return;
            }
        }

        BBKLog.d(TAG, "pull resource by water control, uuid:" + uuid +", consume size:" + mConsumeResources.size());
        mControl.pullResource(uuid);
    }


    @Override
    public boolean canProduceWithNotify(String lastUuid, boolean switchNext) {
        BBKLog.d(TAG, "canProduceWithNotify :" + lastUuid);
        if (switchNext) {
            if (lastUuid != null) {
                mFinishedUUids.add(lastUuid);
            }
            ThreadUtils.getMainThread().execute(() -> {
                if (lastUuid != null && lastUuid.equals(VivoVideoEngineShareData.getCurrentCacheKey())) {
                    BBKLog.d(TAG, "water control receive current download finish");
                    notifyWaterControl(lastUuid, Constants.BufferLevelState.BUFFER_LEVEL_HIGH);
                }
            });
            return false;
        } else {
            if (!mWaterLevelHigh) {
                BBKLog.d(TAG, "block preload next uuid because water is low, lastUuid:" + lastUuid);
            }
            return mWaterLevelHigh;
        }
    }

    @Override
    public boolean canProduceWithoutNotify() {
        if (!mWaterLevelHigh) {
            BBKLog.d(TAG, "block preload next uuid when without notify because water is low");
        }

        return mWaterLevelHigh;
    }

    @Override
    public List<CacheResource> poll(String lastUuid) {
        BBKLog.d(TAG , "poll lastUuid :" + lastUuid + " , multiplePreload : " + mMultiplePreload);

        if(mMultiplePreload) {
            List<CacheResource> list = null;
            // Taken before polling, so resources returned by this call are not counted as
            // downloading.
            int downloadingSize = mConsumeResources.size();
            BBKLog.d(TAG, "poll lastUuid :" + lastUuid + " , downloadingSize : " + downloadingSize + " , produce resource size : " + mProduceResouces.size());
            //多资源缓存时，空闲任务位 = 最大并发数 - 当前下载资源数；其中，至少得保留一个空闲任务的位置用于拉起新的资源
            int size = Math.max(MAX_COCURRENT_COUNT - downloadingSize, 1);
            // With 0 downloading this tries 2 polls, with 1 or more it tries 1; an empty deque
            // leaves the list shorter, or null if nothing was taken.
            for (int i = 0; i < size; i++) {
                CacheResource resource = mProduceResouces.poll();
                if (resource != null) {
                    BBKLog.d(TAG, "produce resource poll uuid :" + resource.uuid());
                    mProduceIndex.remove(resource.cacheKey());

                    if (list == null) {
                        list = new ArrayList(MAX_COCURRENT_COUNT);
                    }
                    list.add(resource);
                }
            }
            BBKLog.d(TAG, "poll consume resources size:" + mConsumeResources.size()
                    + ",want poll size:" + size + ",real size:" + (list != null ? list.size() : 0));
            return list;
        } else {
            // Single mode takes at most one resource per call and returns null when the deque is
            // empty.
            CacheResource resource = mProduceResouces.poll();
            if (resource != null) {
                BBKLog.d(TAG, "produce resource poll uuid :" + resource.uuid());
                mProduceIndex.remove(resource.cacheKey());
                return wrap(resource);
            }
        }
        return null;
    }

    @Override
    public CacheResource removeFromIndex(String cacheKey) {
        BBKLog.d(TAG , "consume resource removeFromIndex,uuid:" + cacheKey);
        if(cacheKey == null) {
            return null;
        }

        CacheResource resource = mProduceIndex.remove(cacheKey);
        mConsumeResources.remove(cacheKey);

        return resource;
    }

    @Override
    public int size() {
        return mProduceResouces.size();
    }

    @Override
    public void onConsumeResource(CacheResource resource) {
        if(resource == null || resource.cacheKey() == null) {
            return;
        }
        mCurrentConsumeResource = resource;
        BBKLog.d(TAG , "consume resource, put uuid:" + resource.uuid()
                + ", cache key:" + resource.cacheKey() + ", url:" + resource.address());
        mConsumeResources.put(resource.cacheKey(), resource);
    }

    @Override
    public void onCheckPlayerCallbackTimeout() {
        BBKLog.w(TAG , "consume resource clear consume resource when timeout");
        mConsumeResources.clear();
    }

    private void offerToFront(CacheResource cacheRes) {
        BBKLog.d(TAG , "produce resource offer to front uuid :" + cacheRes.uuid());
        mProduceResouces.addFirst(cacheRes);
        mProduceIndex.put(cacheRes.cacheKey(), cacheRes);
    }

    /**
     * Stops the cache task by cacheKey and drops it from the consume map. It then requeues it at
     * the head, so the next poll returns it first.
     */
    private void recoverResource(CacheResource resource) {
        BBKLog.d(TAG , "consume resource recoverResource,uuid:" + resource.uuid());
        String uuid = resource.cacheKey();
        resource.ctx().getVideoProxyCacheManager().stopCacheTask(uuid);
        mConsumeResources.remove(uuid);

        offerToFront(resource);
    }

    @Override
    public void remove(CacheResource resource) {
        if (resource != null) {
            BBKLog.d(TAG , "produce resource remove ,uuid:" + resource.uuid());
            mProduceResouces.remove(resource);
            String cacheKey = resource.cacheKey();
            if(cacheKey != null) {
                mProduceIndex.remove(cacheKey);
            }
        }
    }

    @Override
    public void stopAllTask() {
        for(CacheResource resource: mProduceResouces) {
            //排除当前播放不进行清除
            if (resource != null && VivoVideoEngineUtils.getCurrentPlayModel() != null
                    && TextUtils.equals(resource.address(), VivoVideoEngineUtils.getCurrentPlayModel().address())) {
                continue;
            }

            resource.ctx().getCacheControl().cancelPreload(resource);
        }
        // New empty collections replace the old ones, so the skipped current resource also leaves
        // the queue and index.
        mProduceResouces = new ConcurrentLinkedDeque();
        mProduceIndex = new ConcurrentHashMap<>();
    }
}
