package com.vivo.mirafen.news.landingpage.newsdetail.ui;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vivo.hiboard.news.advertisement.VivoAdvertisementJSInterface;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;
import com.vivo.hiboard.news.landingpage.newsdetail.js.MorningNewsJSInterface;
import com.vivo.hiboard.news.landingpage.newsdetail.js.RecommendJSInterface;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.SelfTopicInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.CommentModel;
import com.vivo.mirafen.news.widget.CustomNewsWebView;

import app.log.AppLog;

/**
 * The content part of a news detail page: a fragment that shows the page's web view and holds
 * what the page shows (the news item, its url and ids, the load state) for the title bar, bottom
 * bar and js interfaces. DetailFragmentFactory makes it for a page.
 */
public class BaseDetailFragmentComponent extends Fragment implements DetailActivityLifecycleImpl {
    private static final String TAG = "TAG_NewsDetailActivity_BaseDetailFragmentComponent";
    /** Pages served by the content platform carry this mark in their url. */
    private static final String CONTENT_PLATFORM_MARK = "vivoBusiness=hiboardnews";
    /** Classify text of operation (configured H5) pages. */
    private static final String OPERATION_H5_CLASSIFY = "hConfig";
    private static final String JOVI_PACKAGE = "com.vivo.agent";
    private static final String DEFAULT_PACKAGE = "com.vivo.hiboard";

    public NewsDetailActivity mActivity;
    public NewsTitleBarComponent mTitleBar;
    private NewsBottomBarComponent mBottomBar;
    public NewsVideoComponent mVideoComponent;
    public CustomNewsWebView mWebView;

    public NewsInfo mCurrentNewsInfo;
    public String mNewsUrl;
    public String mNewsId;
    public String mNewsTitleStr;
    public String mNewsLabel;
    public String mNewsClassfy;
    public String mRecSource;
    private String mSource;
    private String mToken;
    public boolean mIsTopic;
    public boolean mIsVideoNews;
    public boolean mWebViewLoadError;
    public boolean mPageContentShowed;
    public boolean mIsNeedRefresh;
    public boolean mIsShouldOverrideUrlLoading;
    public boolean mIsNeedScrollToComment;
    /** True while the page shows its default content instead of the news page. */
    public boolean isLoadDefault;
    /** 1 shows pictures; the value the page was opened with otherwise. */
    public int pictureMode = 1;

    public RecommendJSInterface mRecommendJSInterface;
    public VivoAdvertisementJSInterface mAdJsInterface;
    private MorningNewsJSInterface mMorningNewsJSInterface;
    private CommentModel mCommentModel;
    private boolean mPaused;

    /**
     * Ties the fragment to its page and the parts it works with; the news item shown is taken
     * from the page.
     */
    public void bind(NewsDetailActivity activity, NewsTitleBarComponent titleBar, NewsBottomBarComponent bottomBar,
                     CustomNewsWebView webView, NewsVideoComponent videoComponent) {
        this.mActivity = activity;
        this.mTitleBar = titleBar;
        this.mBottomBar = bottomBar;
        this.mWebView = webView;
        this.mVideoComponent = videoComponent;
        bindNewsInfo(activity.mCurrentNewsInfo);
    }

    /** Takes the ids, title, label and source of the news item to show. */
    public void bindNewsInfo(NewsInfo newsInfo) {
        this.mCurrentNewsInfo = newsInfo;
        if (newsInfo == null) {
            return;
        }
        this.mNewsUrl = newsInfo.getNewsOriginalUrl();
        this.mNewsId = newsInfo.getNewsArticlrNo();
        this.mNewsTitleStr = newsInfo.getNewsTitle();
        this.mSource = newsInfo.getSource();
        this.mToken = newsInfo.getToken();
        this.mNewsLabel = newsInfo.getNewsLabel();
        this.mNewsClassfy = newsInfo.getClassifyText();
        this.mIsTopic = newsInfo.getIsSpecialTopic();
        this.mIsVideoNews = newsInfo.isVideo();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mWebView == null) {
            return null;
        }
        // The web view may come from the preload cache and still sit in an old parent.
        ViewGroup oldParent = (ViewGroup) mWebView.getParent();
        if (oldParent != null) {
            oldParent.removeView(mWebView);
        }
        return mWebView;
    }

    public CustomNewsWebView getWebView() {
        return mWebView;
    }

    public NewsBottomBarComponent getBottomBar() {
        return mBottomBar;
    }

    public String getNewsId() {
        return mNewsId;
    }

    public String getSource() {
        return mSource;
    }

    public String getToken() {
        return mToken;
    }

    public String getRecSource() {
        return mRecSource;
    }

    /** The package that opened the page. */
    public String getNewsFrom() {
        return mActivity == null || mActivity.mPresenter == null ? null : mActivity.mPresenter.getFromPkg();
    }

    public String getPackage() {
        String fromPkg = getNewsFrom();
        return TextUtils.isEmpty(fromPkg) ? DEFAULT_PACKAGE : fromPkg;
    }

    public MorningNewsJSInterface getMMorningNewsJSInterface() {
        return mMorningNewsJSInterface;
    }

    public void setMMorningNewsJSInterface(MorningNewsJSInterface morningNewsJSInterface) {
        this.mMorningNewsJSInterface = morningNewsJSInterface;
    }

    public CommentModel getMCommentModel() {
        return mCommentModel;
    }

    public void setMCommentModel(CommentModel commentModel) {
        this.mCommentModel = commentModel;
    }

    public boolean isSpecial() {
        return mIsTopic;
    }

    public boolean isSelfSpecial() {
        return mCurrentNewsInfo instanceof SelfTopicInfo;
    }

    public boolean isOperationH5() {
        return TextUtils.equals(mCurrentNewsInfo == null ? "" : mCurrentNewsInfo.getClassifyText(), OPERATION_H5_CLASSIFY);
    }

    public boolean isFromContentPlatform() {
        String originUrl = mActivity == null || mActivity.mPresenter == null || mActivity.mPresenter.getOriginUrl() == null
                ? "" : mActivity.mPresenter.getOriginUrl();
        return originUrl.contains(CONTENT_PLATFORM_MARK);
    }

    public boolean isSupportInputComment(String url) {
        return url != null && url.contains(CONTENT_PLATFORM_MARK);
    }

    /**
     * Read aloud by the voice assistant is offered only when the assistant declares it in its
     * meta data, and only for plain content platform articles.
     */
    public boolean isSupportJoviVoice() {
        if (mActivity == null) {
            return false;
        }
        try {
            ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(JOVI_PACKAGE, PackageManager.GET_META_DATA);
            if (appInfo.metaData.getInt("screen_read_on_exist", 0) == 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        if (mCurrentNewsInfo == null || mCurrentNewsInfo.isVideo() || mCurrentNewsInfo.isAdInfo() || isSelfSpecial()
                || mIsTopic || isOperationH5()) {
            AppLog.debugLegacy(TAG, "not SupportJoviVoice");
            return false;
        }
        return isFromContentPlatform();
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void changeSystemUIColor(int mode) {
        if (mActivity != null) {
            mActivity.changeSystemUIColor(mode);
        }
    }

    public void scrollToTop() {
        if (mWebView != null) {
            mWebView.scrollTo(0, 0);
        }
        if (mActivity != null && mActivity.mNestedScrollLayout != null) {
            mActivity.mNestedScrollLayout.scrollTo(0, 0);
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mPaused = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mPaused = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mPaused = true;
    }

    @Override
    public void onNotifyConfigurationChanged(Configuration newConfig) {
    }
}
