package com.quadedor.vv.online.smallvideo;

import android.app.Activity;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * A paged video list that a list page shows and the detail page it opens goes on with. loadMode:
 * 0 = first page (refresh), 2 = the list replaced, 3 = next page, 4 = earlier videos above the
 * list, 5 = the page around a video to locate.
 */
public interface VideoDataLoader {

    void addListener(LoadListener listener);

    void removeListener(LoadListener listener);

    /** The videos loaded so far, in list order. */
    List<OnlineVideo> getVideos();

    /** Loads the first page (a preload handed in first is taken instead). */
    void loadData(Activity activity);

    void loadMoreData();

    /** Loads in the given mode (4: the videos before the first one). */
    void requestLoad(int loadMode);

    /** Loads the page that holds videoId (mode 5). */
    void locateVideo(String videoId);

    /** The list as the page changed it (e.g. with a draft entry). */
    void updateVideos(List<OnlineVideo> videos);

    /** The follow state (1 followed, 0 not) of every loaded video of userId. */
    void updateFollowState(String userId, int followState);

    /** A first page the host loaded already: it is handed on as the loader's first page. */
    void setPreload(UgcUploaderDetailVideoListOutput output);

    void cancelPreload();

    /** What a list page hears of its loader. */
    interface LoadListener {
        /** A page arrived; hasMoreLoad: earlier videos remain above; extra: the loader's result. */
        void onVideosLoaded(List<OnlineVideo> videos, int loadMode, boolean hasMoreData, boolean hasMoreLoad, Object extra);

        void onLoadFailed(int loadMode, NetException e);

        void onDataReceived(List<OnlineVideo> videos, int loadMode, boolean hasMore);

        void onVideoItemChanged(OnlineVideo video);

        void onVideoSwitch(String videoId, int direction);

        void onVideoUpdated(String videoId, int state, int param);

        /** A request starts. */
        void onPageStart();

        void onTabChanged(int param);

        /** A refresh (first page) is running or over. */
        void setRefreshing(boolean refreshing);

        /** 2: no more videos, 4: no earlier videos. */
        void onLoadMoreStatus(int status);
    }
}
