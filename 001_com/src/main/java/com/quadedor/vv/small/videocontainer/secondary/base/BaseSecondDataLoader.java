/*
 * Generic base for video loaders, where subclasses supply the UrlConfig, the request inputs and
 * the parsing of responses. Each load method checks its guards and then calls reallyLoadData,
 * which records the load type and starts an EasyNet request with this object as the callback. The
 * network callbacks clear the in-flight flags for that type and tell every callback the request
 * finished. The received videos are then merged into mOnlineVideos according to the type, and
 * registered callbacks receive loaded, empty or failed events. With the base getLoadUrlConfig
 * returning null, every load method returns false unless it is overridden.
 */
package com.quadedor.vv.small.videocontainer.secondary.base;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.output.BaseVideoOutput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.utils.VideoListUtils;

import logging.Logger;
import utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseSecondDataLoader<S extends BaseVideoOutput, T> implements SecondDataLoader<S>, INetCallback<S> {
    private static final String TAG = "BaseSecondDataLoader";
    /**
     * Both start true, and nothing in this class sets them false.
     */
    protected boolean mHasPullUpMore = true;
    protected boolean mHasLoadMore = true;
    /**
     * In-flight guards set by loadPullMore and loadMoreData and cleared by
     * resetLoadingStatusByType when a response or failure arrives.
     */
    protected boolean mIsPullLoading = false;
    protected boolean mIsLoadMoreLoading = false;
    /**
     * Also serves as the lock for registration and for the event fan-out in handleSuccess and
     * handleFailure.
     */
    protected final List<DataCallBack> mCallBackList = new ArrayList<>();
    protected List<OnlineVideo> mOnlineVideos = new ArrayList<>();
    protected T mLoadUgcPreInput;
    protected T mLoadUgcMoreInput;
    protected String mIdentify;

    /**
     * Type of the most recent request; all three network callbacks read it to decide how to reset
     * flags and merge data.
     */
    protected int mLoadType;

    /**
     * Null or empty data leaves the list unchanged. For types other than 6, mergeVideos runs
     * first. If that merge leaves both lists unchanged, old [A,B] with data [C] becomes [A,B,C]
     * for type 2, [C,A,B] for type 4 and [C] for types 0, 1 and 5.
     */
    private void handleData(List<OnlineVideo> data, int loadType) {
        if (ListUtils.isEmpty(data)) {
            Logger.debug(TAG, "handlePreSuccess return for data is null ");
            return;
        }
        if (mOnlineVideos == null) {
            Logger.debug(TAG, "handlePreSuccess return for mOnlineVideos is null ");
            return;
        }

        if (loadType != 6) {
            VideoListUtils.mergeVideos(mOnlineVideos, data);
        }


        // 按加载类型处理数据
        switch (loadType) {
            case 0:
            case 1:
            case 5:
                mOnlineVideos.clear();
                mOnlineVideos.addAll(data);
                break;
            case 2:
                mOnlineVideos.addAll(data);
                break;
            case 4:
                mOnlineVideos.addAll(0, data);
                break;
            case 6:
                // 轻刷数据，只更新数据
                int oldListSize = mOnlineVideos.size();
                int newListSize = data.size();
                for (int i = 0; i < newListSize; i++) {
                    OnlineVideo bean = data.get(i);
                    if (bean == null) {
                        continue;
                    }
                    for (int j = 0; j < oldListSize; j++) {
                        OnlineVideo oldBean = mOnlineVideos.get(j);
                        if (oldBean != null) {
                            if (bean.getVideoId() != null && bean.getVideoId().equals(oldBean.getVideoId())) {
                                mOnlineVideos.set(j, bean);
                                break;
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }

    }

    private void resetLoadingStatusByType(int loadType) {
        // Types 2 and 6 clear the load-more flag and types 1 and 4 clear the pull flag; types 0, 5
        // and any other type clear neither.
        switch (loadType) {
            case 2:
            case 6:
                mIsLoadMoreLoading = false;
                break;
            case 1:
            case 4:
                mIsPullLoading = false;
                break;

            default:
                break;
        }
    }

    protected T getLoadCurrentInput() {
        // Current and pull loads both send mLoadUgcPreInput.
        return mLoadUgcPreInput;
    }

    protected UrlConfig getLoadUrlConfig() {
        return null;
    }

    protected T getLoadCompleteLightInput() {
        // Null by default, so loadCompleteLightData returns false unless it is overridden.
        return null;
    }

    protected T getLoadPullInput() {
        return mLoadUgcPreInput;
    }

    protected T getLoadMoreInput() {
        return mLoadUgcMoreInput;
    }

    protected boolean isSupportLoadMore() {
        return true;
    }

    protected boolean isSupportPullMore() {
        return true;
    }

    @Override
    public List<OnlineVideo> getOnlineVideos() {
        return mOnlineVideos;
    }

    @Override
    public int getVideoSize() {
        // A null or empty list reports 0.
        return ListUtils.isEmpty(mOnlineVideos) ? 0 : mOnlineVideos.size();
    }

    @Override
    public boolean hasLoadMore() {
        return mHasLoadMore;
    }

    @Override
    public boolean hasPullMore() {
        return mHasPullUpMore;
    }

    public void handleFailure(NetException e, int loadType) {
        synchronized (mCallBackList) {
            for (DataCallBack callback : mCallBackList) {
                callback.onDataFailed(loadType, e, mIdentify);
            }
        }
    }

    /** The videos of a response; each loader knows its response layout, the base reads none. */
    public List<OnlineVideo> getVideosFromResponse(NetResponse<S> response) {
        return new ArrayList<>();
    }

    public void handlePreSuccess(NetResponse<S> response, int loadType) {
    }

    public void handleSuccess(NetResponse<S> response, int loadType) {
        // The base extraction returns an empty list, so without an override every success reports
        // onDataEmpty and the stored list is unchanged. Callbacks receive the same list that was
        // merged.
        List<OnlineVideo> data = getVideosFromResponse(response);
        handleData(data, loadType);
        final boolean mPreIsEmpty = ListUtils.isEmpty(data);
        synchronized (mCallBackList) {
            for (DataCallBack callback : mCallBackList) {
                if (mPreIsEmpty) {
                    callback.onDataEmpty(loadType, mIdentify,
                            mHasLoadMore, mHasPullUpMore);
                } else {
                    callback.onDataLoaded(data, loadType, mIdentify,
                            mHasLoadMore, mHasPullUpMore);
                }
            }
        }
    }


    /**
     * Sends as type 6. It neither checks nor sets mIsLoadMoreLoading, yet the reset for type 6
     * clears that flag.
     */
    public boolean loadCompleteLightData() {
        UrlConfig urlConfig = getLoadUrlConfig();
        if (urlConfig == null) {
            Logger.debug(TAG, "loadMoreData return for urlConfig is null");
            return false;
        }

        T requestInput = getLoadCompleteLightInput();
        if (requestInput == null) {
            return false;
        }
        reallyLoadData(urlConfig, requestInput, 6);
        return true;
    }

    @Override
    public boolean loadCurrentData(int loadType) {
        UrlConfig urlConfig = getLoadUrlConfig();
        if (urlConfig == null) {
            Logger.debug(TAG, "loadCurrentData return for urlConfig is null");
            return false;
        }
        T requestInput = getLoadCurrentInput();


        reallyLoadData(urlConfig, requestInput, loadType);
        return true;
    }

    @Override
    public boolean loadMoreData() {
        // Checks run in order: support, remaining pages, in-flight, URL. The flag is set only
        // after all of them pass.
        if (!isSupportLoadMore()) {
            Logger.debug(TAG, "loadMoreData return for not support load more ");
            return false;
        }

        if (!mHasLoadMore) {
            Logger.debug(TAG, "loadMoreData return for not has load more ");
            return false;
        }

        if (mIsLoadMoreLoading) {
            Logger.debug(TAG, "loadMoreData return for is load more loading ");
            return false;
        }

        UrlConfig urlConfig = getLoadUrlConfig();
        if (urlConfig == null) {
            Logger.debug(TAG, "loadMoreData return for urlConfig is null");
            return false;
        }
        mIsLoadMoreLoading = true;
        T requestInput = getLoadMoreInput();

        reallyLoadData(urlConfig, requestInput, 2);
        return true;
    }

    @Override
    public boolean loadPullMore(int loadType) {
        if (!isSupportPullMore()) {
            Logger.debug(TAG, "loadPullMore return for not support pull more ");
            return false;
        }

        if (!mHasPullUpMore) {
            Logger.debug(TAG, "loadPullMore return for not has pull more ");
            return false;
        }

        if (mIsPullLoading) {
            Logger.debug(TAG, "loadPullMore return for is pull loading ");
            return false;
        }
        UrlConfig urlConfig = getLoadUrlConfig();
        if (urlConfig == null) {
            Logger.debug(TAG, "loadPullMore return for urlConfig is null");
            return false;
        }
        mIsPullLoading = true;
        T requestInput = getLoadPullInput();

        // The caller's type is recorded, so it decides both the merge mode and which flag the
        // reset clears.
        reallyLoadData(urlConfig, requestInput, loadType);
        return true;
    }

    @Override
    public void onFailure(NetException e) {
        // Flags are reset first, then every non-null callback gets onRequestFinished, and only
        // then does the failure fan-out run.
        resetLoadingStatusByType(mLoadType);
        for (DataCallBack callback : mCallBackList) {
            if (callback != null) {
                callback.onRequestFinished();
            }
        }
        handleFailure(e, mLoadType);
    }

    @Override
    public void onPreSuccessInBackground(NetResponse<S> response) {
        // Flags can be cleared here on the background path before onSuccess clears them again,
        // which has no further effect. handlePreSuccess does nothing in the base class.
        resetLoadingStatusByType(mLoadType);
        handlePreSuccess(response, mLoadType);
    }

    @Override
    public void onSuccess(NetResponse<S> response) {
        resetLoadingStatusByType(mLoadType);
        for (DataCallBack callback : mCallBackList) {
            if (callback != null) {
                callback.onRequestFinished();
            }
        }
        handleSuccess(response, mLoadType);
    }

    protected void reallyLoadData(UrlConfig urlConfig, Object requestInput, int loadType) {
        mLoadType = loadType;
        // Records the type before starting the request, because the callbacks read mLoadType when
        // the response arrives.
        EasyNet.startRequest(urlConfig, requestInput, this);
    }

    @Override
    public void registerDataCallBack(DataCallBack callback) {
        // Null is rejected, and a callback already present by equals is not added twice.
        if (callback == null) {
            Logger.debug(TAG, "registerDataCallBack return for callBack is null ");
            return;
        }
        synchronized (mCallBackList) {
            if (!mCallBackList.contains(callback)) {
                mCallBackList.add(callback);
            } else {
                Logger.debug(TAG, "registerDataCallBack return for has contain callBack : " + callback);
            }
        }
    }

    @Override
    public void setCurrentPosition(int position, String homeFrom) {
    }

    public void release() {
        if (mCallBackList != null) {
            // Only removes callbacks; the loaded videos and the flags are kept.
            mCallBackList.clear();
        }
    }

    @Override
    public void unregisterDataCallBack(DataCallBack callback) {
        if (callback == null) {
            Logger.debug(TAG, "unregisterDataCallBack return for callBack is null ");
            return;
        }
        synchronized (mCallBackList) {
            // Removing a callback that was never registered does nothing.
            mCallBackList.remove(callback);
        }
    }
}
