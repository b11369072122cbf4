package com.quadedor.vv.small.videocontainer.secondary.base;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * A paged video list of a second-level page, shared by the pages that show it.
 */
public interface SecondDataLoader<S> {

    List<OnlineVideo> getOnlineVideos();

    int getVideoSize();

    boolean hasLoadMore();

    boolean hasPullMore();

    boolean loadCurrentData(int loadType);

    boolean loadMoreData();

    boolean loadPullMore(int loadType);

    void registerDataCallBack(DataCallBack callback);

    void unregisterDataCallBack(DataCallBack callback);

    void setCurrentPosition(int position, String homeFrom);
}
