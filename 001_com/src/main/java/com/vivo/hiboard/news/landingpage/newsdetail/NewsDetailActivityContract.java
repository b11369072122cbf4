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
         * The presenter passes the news, the picture mode, whether to scroll to the comments, the
         * news position and the calling package.
         */
        void refreshView(NewsInfo info, int pictureMode, boolean needScrollToComment, int currentPos, String from);

        void showErrorView(int errorCode, NewsInfo newsInfo);
    }
}
