package com.quadedor.vv.online.smallvideo;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * A small-video tab: it shows what its data source loads and reacts to clicks on its bottom tab.
 * loadType: 0 = refresh (first page), 1 = entry / cached load, 2 = load more.
 */
public interface ISmallTab {

    boolean isResumedState();

    void onTabClick(int from);

    void refreshData(String tabSsoid, int commentCount);

    void onDataLoaded(List<OnlineVideo> dataList, int loadType);

    void onLoadError(int loadType, NetException exception);

    void onEmptyState(int loadType);

    void onItemUpdated(String id, int commentCount, int likeStatus);

    void onItemClick(OnlineVideo onlineVideo);
}
