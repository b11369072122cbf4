package com.quadedor.vv.small.videocontainer.secondary.base;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

import event.PreLoadDetailEvent;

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

    /** Loads ahead the page the event asks for; loaders with no light/complete split do nothing. */
    default void doPreLoadDataByLight(PreLoadDetailEvent event) {
    }

    /** The page number of the last load-more request; 0 for loaders that do not page by number. */
    default int getLoadMorePageNum() {
        return 0;
    }
}
