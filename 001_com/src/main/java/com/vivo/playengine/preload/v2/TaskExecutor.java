/*
 * Runs one window of preloads tier by tier along a TaskInfo chain. Each round picks items from the
 * task list by the tier's offset and count and submits them to the cache control at the tier's
 * rate. The next round starts either at once, if nothing was submitted, or when the last
 * successfully submitted item reports result 1 or 3. A token renewed by each setTask makes
 * callbacks from an older window ignored. Keys of submitted preloads are kept so stop can cancel
 * them.
 */
package com.vivo.playengine.preload.v2;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TaskExecutor {
    private static final String TAG = "TaskExecutor";

    /**
     * Keyed by cache key plus size. Entries are removed when a callback reports a result other
     * than 0, and those keys move to mEndResources.
     */
    private Map<String, CacheSlidingWindow.CacheResource> mPreloadingResources = new ConcurrentHashMap<>();
    private Set<String> mEndResources = Collections.synchronizedSet(new HashSet<String>());

    private TaskInfo mInvokeTask;
    private TaskInfo mBaseTask;
    private List<CacheSlidingWindow.CacheResource> mTaskResources;

    private TaskProgressListener mTaskProgressListener;
    private PlayContext mPlayContext;
    private CacheSlidingWindow.CacheResource mTargetResource;
    /**
     * A random value renewed per setTask and captured by each callback, so callbacks from earlier
     * windows cannot advance the current chain.
     */
    private String mTaskToken;
    private boolean mMoveDown = true;

    public TaskExecutor(TaskProgressListener taskProgressListener, PlayContext playContext) {
        mTaskProgressListener = taskProgressListener;
        mPlayContext = playContext;
    }

    private void execute() {
        if (mPlayContext == null) {
            return;
        }
        // A missing or zero-count tier ends the chain and marks the idle handler's task as done.
        if (mInvokeTask == null || mInvokeTask.getCount() <= 0) {
            mPlayContext.getPreloadWhenIdleHandler().setTaskDone(true);
            return;
        }
        BBKLog.d(TAG, "start execute task :" + mInvokeTask);
        if (mTaskResources == null) {
            BBKLog.e(TAG, "task resources invalid");
            return;
        }
        mPlayContext.getPreloadWhenIdleHandler().setTaskDone(false);
        boolean noTaskFlag = false;
        // Number of items this round, clamped to what lies past the offset. For example, 6 items
        // with offset 1 and count 3 give 3, picking indices 1 to 3 when moving down.
        int findPos = Math.min(mTaskResources.size() - mInvokeTask.getOffset(), mInvokeTask.getCount());
        BBKLog.d(TAG, "start execute min size :" + findPos
                + " , resources size : " + mTaskResources.size());
        boolean start;
        if (mMoveDown) {
            for (int i = 0; i < findPos; i++) {
                CacheSlidingWindow.CacheResource cacheResource = mTaskResources.get(i + mInvokeTask.getOffset());
                if (BufferControl.getPlayState(cacheResource) == 1) {
                    isFirst(mInvokeTask);
                }
                // The last item whose submission succeeds becomes the target, and only its
                // completion advances the chain.
                start = preloadResourceFinal(cacheResource, 800 * 1024, mInvokeTask.getPreLoadRate());
                if (start) {
                    mTargetResource = cacheResource;
                }
                noTaskFlag = start || noTaskFlag;
            }
        } else {
            int size = mTaskResources.size();
            // Moving up, the round walks from the end of the list, the items nearest the exposed
            // one, shifted back by the offset. For example, size 5 with offset 1 and count 3
            // visits indices 3, 2 and 1.
            for (int i = size - 1; i >= (size - findPos); i--) {
                int pos = i - mInvokeTask.getOffset();
                if (pos < 0 || pos >= size) {
                    continue;
                }
                CacheSlidingWindow.CacheResource cacheResource = mTaskResources.get(pos);
                if (BufferControl.getPlayState(cacheResource) == 1) {
                    isFirst(mInvokeTask);
                }
                start = preloadResourceFinal(cacheResource, 800 * 1024, mInvokeTask.getPreLoadRate());
                if (start) {
                    mTargetResource = cacheResource;
                }
                noTaskFlag = start || noTaskFlag;
            }
        }
        // If no item was accepted, no callback will advance the chain, so the next tier runs at
        // once.
        if (!noTaskFlag) {
            BBKLog.d(TAG, "no add task, update and execute");
            updateAndExecute();
        }
    }

    private boolean isFirst(TaskInfo info) {
        if (info == null) {
            return false;
        }
        return info.getNext() != null && info.getNext().getNext() != null;
    }

    private boolean preloadResourceFinal(CacheSlidingWindow.CacheResource cacheResource, long size, float rate) {
        String address = cacheResource.address();
        if (!TextUtils.isEmpty(address)) {
            Uri uri = Uri.parse(address);
            if (uri != null) {
                // The item's host and scheme are registered with the pre-connection manager before
                // its preload is queued.
                if (cacheResource.ctx().getPreConnectionManger() != null) {
                    cacheResource.ctx().getPreConnectionManger().addHost(uri.getScheme(), uri.getHost());
                }
            }
        }
        String token = mTaskToken;
        String key = cacheResource.cacheKey() + "_" + size;
        // Recorded before submission, so the key is tracked even if addPreloadTask declines it.
        mPreloadingResources.put(key, cacheResource);
        CacheSlidingWindow.PreloadItem preloadItem =
                new CacheSlidingWindow.PreloadItem(cacheResource, size,
                        (cacheResourceResult) -> {
                            if (cacheResourceResult.result != 0) {
                                mPreloadingResources.remove(key);
                                mEndResources.add(key);
                            }
                            if (cacheResourceResult.result != 1
                                    && cacheResourceResult.result != 3) {
                                BBKLog.w(TAG, "cacheResourceResult.result == " + cacheResourceResult.result + ", videoId:" + cacheResourceResult.callbackInfo.videoId + ",cache key:" + cacheResourceResult.callbackInfo.cacheKey);
                                return;
                            }
                            // The callback belongs to an older window when the token has changed
                            // since submission.
                            if (!mTaskToken.equals(token)) {
                                return;
                            }
                            BBKLog.d(TAG, "cacheResourceResult.result == " + cacheResourceResult.result + ", cache size:" + cacheResourceResult.callbackInfo.cacheSize + ", videoId:" + cacheResourceResult.callbackInfo.videoId + ",cache key:" + cacheResourceResult.callbackInfo.cacheKey);
                            if (mTargetResource == null) {
                                BBKLog.w(TAG, "mTargetResource is null");
                                return;
                            }
                            if (TextUtils.isEmpty(mTargetResource.uuid()) || TextUtils.isEmpty(cacheResource.uuid())) {
                                return;
                            }
                            // Only the target item's completion moves to the next tier, so one
                            // tier's items finish together before the next tier starts.
                            if (mTargetResource.uuid().equals(cacheResource.uuid())) {
                                updateAndExecute();
                            }
                        });
        preloadItem.setRate(rate);
        boolean preloadAdd = cacheResource.ctx().getCacheControl().addPreloadTask(preloadItem);
        if (preloadAdd) {
            BBKLog.d(TAG, "put key: " + key + ", uuid: " + cacheResource.uuid());
        } else {
            BBKLog.d(TAG, "put failed key: " + key + ", uuid: " + cacheResource.uuid());
        }
        return preloadAdd;
    }

    /**
     * Advances one link. A null next reaches execute, which then marks the task as done.
     */
    private void updateAndExecute() {
        if (mInvokeTask == null) {
            BBKLog.w(TAG, "mInvokeTask == null");
            return;
        }
        TaskInfo next = mInvokeTask.getNext();
        mInvokeTask = next;
        execute();
    }

    /**
     * Replaces the current window and its chain, and starts the first tier immediately on the
     * calling thread.
     */
    public void setTask(List<CacheSlidingWindow.CacheResource> taskResource, TaskInfo taskInfo, boolean moveDown) {
        mTaskResources = taskResource;
        mInvokeTask = taskInfo;
        mBaseTask = taskInfo;
        mTaskToken = UUID.randomUUID().toString();
        mMoveDown = moveDown;
        execute();
    }

    public void stop() {
        BBKLog.d(TAG, "stop");
        for (String key : mPreloadingResources.keySet()) {
            BBKLog.d(TAG, "cancel key:" + key);
        }
        // Copying into a set cancels each distinct resource once, even if it was tracked under
        // several keys.
        Set<CacheSlidingWindow.CacheResource> cacheResources = new HashSet<>(mPreloadingResources.values());
        for (CacheSlidingWindow.CacheResource cacheResource : cacheResources) {
            if (cacheResource.ctx() != null) {
                cacheResource.ctx().getCacheControl().cancelPreload(cacheResource);
            }
        }
        mPreloadingResources.clear();
    }
}
