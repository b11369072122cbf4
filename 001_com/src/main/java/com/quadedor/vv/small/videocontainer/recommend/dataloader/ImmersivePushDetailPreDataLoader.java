/*
 * Keeps one shared loader that hands out a prefetched detail task only to a caller whose content
 * id matches the task's own. The nested task sends at most one detail request at a time, however
 * many callbacks bind to it. It turns the returned current video into a one-item OnlineVideo list.
 * Results and network failures then go to every bound callback on ThreadUtils2's executor.
 * getDeepLinkTask reads preFetchTask, which is volatile, so a read from another thread sees the
 * latest assigned reference.
 */
package com.quadedor.vv.small.videocontainer.recommend.dataloader;

import android.text.TextUtils;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.network.input.SmallVideoDetailInput;
import com.quadedor.vv.small.network.output.SmallVideoDetailOutput;

import logging.Logger;
import api.ApiUrls;
import com.quadedor.news.base.utils.ThreadUtils2;

import java.util.ArrayList;
import java.util.List;

public class ImmersivePushDetailPreDataLoader {

    private static final String TAG = "ImmersivePushDetailPreDataLoader";


    private volatile DetailPageHost.PreFetchTask preFetchTask;


    /**
     * Double-checked lazy creation: the outer null check skips the lock once the instance exists,
     * and the inner check under the class lock keeps two racing first callers from both
     * constructing one.
     */
    public static ImmersivePushDetailPreDataLoader getInstance() {
        if (instance == null) {
            synchronized (ImmersivePushDetailPreDataLoader.class) {
                if (instance == null) {
                    instance = new ImmersivePushDetailPreDataLoader();
                }
            }
        }
        return instance;
    }

    private static ImmersivePushDetailPreDataLoader instance;


    /**
     * 拿到提前加载数据，对比contentId是否一致，一致才返回
     *
     * @param contentId
     * @return
     */
    public DetailPageHost.PreFetchTask getDeepLinkTask(String contentId) {
        Logger.d(TAG, "getDeepLinkTask " + contentId);
        // The stored task is returned only when it exists, the requested id is non-empty and the
        // task's own id is non-empty and equal; e.g. a task for "a1" is returned for "a1" but null
        // comes back for "", null or "b2".
        if (preFetchTask != null) {
            if (!TextUtils.isEmpty(contentId)) {
                if (!TextUtils.isEmpty(((PushDetailPreFetchTask) preFetchTask).getContentId()) &&
                        ((PushDetailPreFetchTask) preFetchTask).getContentId().equals(contentId)) {
                    Logger.d(TAG, "getDeepLinkTask return " + preFetchTask);
                    return preFetchTask;
                }
            }
        }
        Logger.d(TAG, "getDeepLinkTask return null ");
        return null;
    }


    public static class PushDetailPreFetchTask extends DetailPageHost.PreFetchTask {


        /**
         * Set when a request starts and cleared on either outcome, so binds during a request only
         * register, while a bind after completion starts a fresh request.
         */
        private boolean isLoading;
        private String contentId;

        /**
         * Callbacks are added on every bind and never removed, so each later result or network
         * failure also reaches callbacks bound earlier.
         */
        private List<DetailPageHost.PreFetchCallback> callbacks = new ArrayList<>();

        private boolean isFromPush;

        public PushDetailPreFetchTask(String contentId, boolean isFromPush) {
            this.contentId = contentId;
            this.isFromPush = isFromPush;
        }


        /**
         * A separate LoadResult is built for each callback with the same list, mode and cache
         * flag, and the final argument is always false here.
         */
        private void notifyResult(int finalLoadMode, List<OnlineVideo> response, boolean isFromCache) {
            Logger.info(TAG, "notifyResult loadMode: " + finalLoadMode);
            for (DetailPageHost.PreFetchCallback callback : callbacks) {
                callback.onLoaded(DetailPageHost.LoadResult.create(response, finalLoadMode, isFromCache, false));
            }
        }


        private void notifyFailure(int resultCode, NetException e) {
            for (DetailPageHost.PreFetchCallback callback : callbacks) {
                callback.onFailed(resultCode, e);
            }
        }

        /**
         * Failure delivery is handed to ThreadUtils2's executor, so callbacks do not run on the
         * thread that reported the failure.
         */
        private void notifyFailedAsync(int resultCode, NetException e) {
            Logger.error(TAG, "notifyFailed");

            ThreadUtils2.executor().execute(() -> notifyFailure(resultCode, e));

        }

        private void notifyResultAsync(List<OnlineVideo> response, int loadMode, boolean isFromCache) {
            Logger.d(TAG, "callback by notify, binders size:" + callbacks.size());
            ThreadUtils2.executor().execute(() -> notifyResult(loadMode, response, isFromCache));
        }

        /**
         * The callback is registered first, so even a bind that returns early because a request is
         * in flight still receives that request's outcome.
         */
        @Override
        public void bind(DetailPageHost.PreFetchCallback callBack) {
            callbacks.add(callBack);
            Logger.d(TAG, "bind mIsLoading " + isLoading);
            if (isLoading) {
                return;
            }
            isLoading = true;
            SmallVideoDetailInput input = new SmallVideoDetailInput(contentId, null, 3, 1);
            // newUser is 1 when NetWorkManager reports protocolUnAccess as true, otherwise 0.
            input.newUser = NetWorkManager.getInstance().protocolUnAccess() ? 1 : 0;
            Logger.d(TAG, "bind start request detail ");
            EasyNet.startRequest(ApiUrls.SMALL_VIDEO_DETAIL, input, new INetCallback<SmallVideoDetailOutput>() {
                @Override
                public void onFailure(NetException e) {
                    isLoading = false;
                    // Network failures go to all bound callbacks asynchronously with result code
                    // -1.
                    notifyFailedAsync(-1, e);
                }

                @Override
                public void onSuccess(NetResponse<SmallVideoDetailOutput> response) {
                    isLoading = false;
                    // A null response or null payload is reported synchronously, with code -1 and
                    // no exception, only to the callback whose bind started this request, not to
                    // the other binders.
                    if (response == null) {
                        Logger.d(TAG, "request return for response is null ");
                        callBack.onFailed(-1, null);
                        return;
                    }
                    SmallVideoDetailOutput data = response.getData();
                    if (data == null) {
                        Logger.d(TAG, "request return for output is null ");
                        callBack.onFailed(-1, null);
                        return;
                    }
                    Videos currentVideos = data.currentVideo;

                    VideoRequestInfo requestInfo = new VideoRequestInfo();
                    // pageFrom is 1301 when the task was created for a push and 1303 otherwise,
                    // and it is carried into the converted video.
                    requestInfo.pageFrom = isFromPush ? 1301 : 1303;

                    OnlineVideo item = VideoConverter.convert(currentVideos, requestInfo);

                    List<OnlineVideo> items = new ArrayList<>();
                    items.add(item);

                    // Only the single current video is delivered, with load mode -1 and the cache
                    // flag taken from the base task's isFromCache().
                    notifyResultAsync(items, -1, isFromCache());
                }
            });


        }

        /**
         * getDeepLinkTask uses this id to decide whether a stored task matches the caller.
         */
        public String getContentId() {
            return contentId;
        }
    }
}
