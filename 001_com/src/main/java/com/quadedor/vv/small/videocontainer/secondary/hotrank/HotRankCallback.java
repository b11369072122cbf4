package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;

import java.util.List;

/**
 * Listener of a hot rank loader: pages of videos, failures, the end of each load, the rank rows
 * and whether earlier videos can still be pulled.
 */
public interface HotRankCallback {

    void onDataLoaded(List<OnlineVideo> videos, int loadType);

    void onError(int loadType, NetException error);

    void onPullStateChanged(int loadType);

    void onRankItemsChanged(List<HotRankItemBean> items);

    default void onPullMoreChanged(boolean hasMore) {
    }
}
