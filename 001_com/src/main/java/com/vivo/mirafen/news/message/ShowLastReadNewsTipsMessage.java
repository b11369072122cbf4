/*
 * Immutable event for the last-read tips bar, carrying a show flag, an article number and the
 * current news info, all fixed in the constructor.
 */
package com.vivo.mirafen.news.message;

import com.vivo.mirafen.news.landingpage.newsdetail.CurrentNewsInfo;

/**
 * 上次浏览新闻提示条
 */
public class ShowLastReadNewsTipsMessage {
    private boolean isShow;
    private String mArticleNo;
    private CurrentNewsInfo mCurrentNewsInfo;

    public ShowLastReadNewsTipsMessage(boolean isShow, String articleNo, CurrentNewsInfo currentNewsInfo) {
        this.isShow = isShow;
        this.mArticleNo = articleNo;
        mCurrentNewsInfo = currentNewsInfo;
    }

    public boolean isShow() {
        return isShow;
    }

    public String getArticleNo() {
        return mArticleNo;
    }

    /**
     * Returns the reference exactly as it was passed in, so the result is null when the sender
     * passed null.
     */
    public CurrentNewsInfo getmCurrentNewsInfo() {
        return mCurrentNewsInfo;
    }

}
