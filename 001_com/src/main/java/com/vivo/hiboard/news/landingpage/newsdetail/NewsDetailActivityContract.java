package com.vivo.hiboard.news.landingpage.newsdetail;

import android.content.Intent;

import com.vivo.mirafen.news.info.NewsInfo;

/**
 * Holds the presenter and view interfaces for the news detail page.
 */
public class NewsDetailActivityContract {
    public interface Presenter {
        void setData(Intent intent);

        void startJumpToSetting();

        void reSetData(boolean nightMode);

        void onViedeoRecommandClicked(String videoId, String videoUrl, String newsName);
    }

    public interface View {
        /**
         * animation and shareVisible are passed through as given. Their meaning is defined by the
         * implementing view.
         */
        void refreshView(NewsInfo info, int animation, boolean shareVisible);

        void showErrorView(int errorCode, NewsInfo newsInfo);
    }
}
