package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * The video list of a hot rank page, shared (through {@link LoaderCache}) by the page and its
 * rank popup.
 */
public interface HotRankDataSource {

    void addListener(HotRankCallback listener);

    void removeListener(HotRankCallback listener);

    List<OnlineVideo> getVideos();

    boolean hasMore();

    boolean hasPullMore();

    void loadHotRankList();

    void loadNextPage(int actionType);

    void loadMoreData();

    void refreshAndLoad(boolean firstPage);

    int getCurrentPosition();

    void setCurrentPosition(int position, String videoId);
}
