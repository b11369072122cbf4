/*
 * Declares the two sides of the video feed screen's view/presenter split. The View interface lets
 * a presenter update titles, the video list, loading and error state, patch ads and screen mode.
 * The Presenter interface lets the view trigger loads, pass item clicks and ask for the original
 * video.
 */
package com.vivo.mirafen.news.videofeed;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.VideoFeedInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoFeedActivityContract {

    /**
     * Implemented by the screen; the loadType passed back in onGetVideoDataError and
     * handleFooterLoadMore matches the loadType given to Presenter.getVideoFeedData.
     */
    public interface View {
        void setTitle(String title);

        void setLeftTitle(String title);

        void setPlayNextHintVisibility(int visibility);

        Activity getActivity();

        int getTabType();

        ArrayList<NewsInfo> getVideoData();

        void updateVideoData(List<NewsInfo> data);

        void setLoadingViewVisibility(boolean visibility);

        void onGetVideoDataError(int loadType);

        void handleFooterLoadMore(boolean isEnd, int loadType);

        void onReceiveVideoFeedWord(VideoFeedInfo info);

        void closePatchAd(boolean playFinish, String from);

        void notifyRecyclerViewItemChanged(int position, Object payload);

        void onPlayNextNotify(String title);

        void setStatusBarAppear(boolean isShow);

        void toggleScreen(boolean isFull);
    }

    /**
     * getOriginalVideoId and getOriginalPosition expose the video and position the feed was opened
     * with.
     */
    public interface Presenter {
        void getVideoFeedData(int loadType);

        void onDestroy();

        void onItemClick(android.view.View view, int error_code, Bundle bundle);

        boolean isLoading();

        String getOriginalVideoId();

        int getOriginalPosition();
    }
}
