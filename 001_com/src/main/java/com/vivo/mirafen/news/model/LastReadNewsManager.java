/*
 * Keeps one process-wide record of the news item last opened in the detail page, plus an exit
 * flag. Callers either hand over a whole CurrentNewsInfo or have the nine-argument setNewsInfo
 * fill one field by field, and readers later pull back the article number or the whole record.
 * setExitStatus writes the flag both here and into the held record, while clearInfo drops the
 * record and sets the flag to true.
 */
package com.vivo.mirafen.news.model;

import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.CurrentNewsInfo;

import app.log.AppLog;

/**
 * 用于保存上一次的 新闻的信息
 */
public class LastReadNewsManager {

    private String TAG = "LastReadNewsManager";

    private CurrentNewsInfo mCurrentNewsInfo;
    private boolean mExitStatus;

    private static LastReadNewsManager mInstance;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each building one.
     */
    public static LastReadNewsManager getInstance() {
        if (mInstance == null) {
            synchronized (LastReadNewsManager.class) {
                if (mInstance == null){
                    mInstance = new LastReadNewsManager();
                }
            }
        }
        return mInstance;
    }

    private LastReadNewsManager() {
    }


    public void clearInfo(){
        mCurrentNewsInfo = null;
        mExitStatus = true;
    }

    public void setNewsInfo(CurrentNewsInfo currentNewsInfo) {
        mCurrentNewsInfo = currentNewsInfo;
    }

    /**
     * Reuses the held record when there is one, so any caller that kept the object from
     * getmCurrentNewsInfo sees these new values too.
     */
    public void setNewsInfo(NewsInfo newsInfo, int webviewPictureMode, boolean bigPictureShowNewsTitle, boolean isNewsInfoCard, String fromPkg, String fromMorningPos, boolean isFromRecommand, boolean isFromOtherAPP, boolean isFromCollectionPages) {
        if (mCurrentNewsInfo == null){
            mCurrentNewsInfo = new CurrentNewsInfo();
        }
        mCurrentNewsInfo.setmCurrentNewsInfo(newsInfo);
        mCurrentNewsInfo.setmCurrentWebViewPictureMode(webviewPictureMode);
        mCurrentNewsInfo.setmCurrentShowNewsTitle(bigPictureShowNewsTitle);
        mCurrentNewsInfo.setmCurrentCardStatus(isNewsInfoCard);
        mCurrentNewsInfo.setmCurrentFromPkg(fromPkg);
        mCurrentNewsInfo.setmCurrentFromMorningPos(fromMorningPos);
        mCurrentNewsInfo.setmCurrentIsFromRecommand(isFromRecommand);
        mCurrentNewsInfo.setmCurrentIsFromOtherAPP(isFromOtherAPP);
        mCurrentNewsInfo.setmCurrentIsFromCollectionPages(isFromCollectionPages);
    }

    public void setExitStatus(boolean exitStatus) {
        mExitStatus = exitStatus;
        if (mCurrentNewsInfo != null){
            mCurrentNewsInfo.setExitStatus(exitStatus);
        }
    }

    /**
     * 获取当前 新闻 的文章号
     * @return 文章号
     */
    public String getArticleNO(){
        AppLog.debugLegacy(TAG, "getArticleNO: mCurrentNewsInfo = " + mCurrentNewsInfo);
        // Returns an empty string rather than null when no record or no NewsInfo is held.
        if (mCurrentNewsInfo != null && mCurrentNewsInfo.getmCurrentNewsInfo() != null){
            AppLog.debugLegacy(TAG, "getArticleNO: = " + mCurrentNewsInfo.getmCurrentNewsInfo().getNewsArticlrNo());
            return mCurrentNewsInfo.getmCurrentNewsInfo().getNewsArticlrNo();
        }
        return "";
    }

    public CurrentNewsInfo getmCurrentNewsInfo() {
        return mCurrentNewsInfo;
    }

    public boolean exitStatus(){
        return mExitStatus;
    }
}
