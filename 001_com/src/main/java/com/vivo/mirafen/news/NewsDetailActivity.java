/*
 * Shows one news article in a WebView. A presenter is given the launching Intent and calls back
 * refreshView with a NewsInfo; refreshView records the article fields, picks the article or video
 * URL and loads it. The inner WebViewClient and an anonymous WebChromeClient report load results
 * and switch to error views when the article URL fails. The chrome client also moves a page's
 * custom view into a landscape video container and back. EventBus messages arrive on the main
 * thread between the onCreate registration and the onDestroy unregistration; they reload once the
 * network returns, or close this instance on request. mStartTime, mEndTime and isSuccess are
 * shared by the load callbacks, showErrorView and handleBack, so each visit produces a detail
 * report with an elapsed time.
 */
package com.vivo.mirafen.news;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vivo.mirafen.news.contract.NewsDetailActivityContract;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.presenter.NewsDetailActivityPresenter;
import com.vivo.mirafen.util.ScrollStateHelper;
import com.vivo.mirafen.util.NetworkMonitor;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import webview.BaseWebViewClient;

import report.ReportManager;

import event.ReportEvent;
import event.ReportEventSender;

import com.vivo.mirafen.news.message.DestroyActivityMessage;
import app.http.NetworkChangeMessage;

public class NewsDetailActivity extends BaseNewsDetailActivity implements NewsDetailActivityContract.View {

    private static final String TAG = "NewsDetailActivity";
    /**
     * Error types passed to showErrorView. NETWORK and LOAD both show mNetworkErrorView, HTTP
     * shows mRequestErrorView, and only NETWORK also calls reportErrorType.
     */
    public static final int NEWS_DETAIL_ERROR_TYPE_NETWORK = 0; //网络连接异常
    public static final int NEWS_DETAIL_ERROR_TYPE_LOAD = 1; //加载出错
    public static final int NEWS_DETAIL_ERROR_TYPE_HTTP = 2; //http错误

    private NewsDetailActivityPresenter mPresenter;

    private NewsInfo mCurrentNewsInfo;
    private int mCurrentPictureMode;
    private String mNewsId;
    private String mNewsTitle;
    private String mNewsSource;
    private String mNewsCategories;
    private String mNewsUrl;
    private String mShareUrl; //分享地址的URL
    /**
     * Set only in onCreate, so every elapsed time reported by this instance counts from activity
     * creation, even for articles loaded later through onNewIntent.
     */
    private long mStartTime; //新闻详情文章的开始时间
    /**
     * Set whenever a detail report is sent and reset to 0 at the end of onPageFinished. handleBack
     * sends its own "3" report only while this is not positive.
     */
    private long mEndTime; //新闻详情文章的结束时间
    private boolean mIsOriginalUrl = true; //是否是原文
    /**
     * While true, the next doUpdateVisitedHistory clears the WebView history once. The current
     * article then becomes the first entry, and back from it finishes instead of returning to an
     * earlier article.
     */
    private boolean mIsNeedClearWebViewHistory = true;
    /**
     * Only written when a DestroyActivityMessage closes this instance; onDestroy logs it.
     */
    private boolean mIsGoBack = true;
    /**
     * Starts true and is set false by the main-URL error callbacks. onPageFinished reads it to
     * choose the success flag and fail reason of its report.
     */
    private boolean isSuccess = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The clients are installed before the presenter receives the Intent, so a load it starts
        // already reports to them.
        setWebViewCallback();
        mPresenter = new NewsDetailActivityPresenter(this);
        mPresenter.setData(getIntent());
        mStartTime = System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage networkChangeMessage) {
        LogUtils.info(TAG, "NetworkChangeMessage isNetworkAvailable（） = " + networkChangeMessage.isNetworkAvailable());
        if (networkChangeMessage.isNetworkAvailable()) {
            // Reloads only while the network error view is showing. A network change during a
            // normal page view therefore does not reload it.
            if (mNetworkErrorView != null && mNetworkErrorView.getVisibility() == View.VISIBLE && mWebView != null) {
                mPresenter.reSetData(mIsOriginalUrl);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyWebView(DestroyActivityMessage destroyActivityMessage) {
        LogUtils.info(TAG, "destroyActivityMessage activityInfo = " + toString());
        // Compares this instance's toString with the message's activity info, so only the
        // addressed instance finishes; other open detail screens ignore the message.
        if (toString().equals(destroyActivityMessage.getActivityInfo())) {
            mIsGoBack = false;
            finish();
        }
    }

    @Override
    public void onStart() {
        // Same recovery as checkNetworkStatus. It covers returning to this screen with
        // connectivity already back while the error view is still up.
        if (NetworkMonitor.getInstance().isConnected()) {
            if (mNetworkErrorView != null && mNetworkErrorView.getVisibility() == View.VISIBLE && mWebView != null) {
                mPresenter.reSetData(mIsOriginalUrl);
            }
        }
        super.onStart();
    }

    @Override
    protected void onHomeBtnClicked() {
        super.onHomeBtnClicked();
        convertFromTranslucent(this);
        // Clears the scroll-state activity stack 20 ms after convertFromTranslucent instead of
        // immediately.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScrollStateHelper.getInstance().clearActivityStack();
            }
        }, 20);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (intent != null) {
                // Ignores intents carrying neither a data URI nor a "single_news_info" extra.
                // Otherwise the flags are reset so the new article loads as original and its first
                // history entry is cleared.
                if (intent.getData() == null && intent.getParcelableExtra("single_news_info") == null) {
                    return;
                }
                mIsOriginalUrl = true;
                mIsNeedClearWebViewHistory = true;
                mPresenter.setData(intent);
            }
        } catch (Exception e) {
            // getParcelableExtra can throw on an unreadable parcel; the intent is then dropped
            // with a warning.
            LogUtils.warning(TAG, "getParcelableExtra error = " + e);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public String getNewsId() {
        return mNewsId;
    }

    @Override
    public String getShareUrl() {
        return mShareUrl;
    }

    @Override
    public int getFrom() {
        // Always 0 for this screen.
        return 0;
    }

    @Override
    public String getNewsTitle() {
        return mNewsTitle;
    }

    @Override
    public String getCategories() {
        return mNewsCategories;
    }

    @Override
    public String getSource() {
        return mNewsSource;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public boolean getShowNewsTitle() {
        return mPresenter.getShowNewsTitle();
    }

    @Override
    public boolean getIsCardStatus() {
        return mPresenter.getIsCardStatus();
    }

    @Override
    public boolean isTopNews() {
        return mPresenter.isTopNews();
    }

    @Override
    public boolean isVideoNews() {
        return mIsVideoNews;
    }

    @Override
    public void refreshView(NewsInfo currentNewsInfo, int currentPictureMode) {
        LogUtils.info(TAG, "refreshView mWebView = " + mWebView);
        if (mWebView == null || isDestroyed()) {
            return;
        }

        WebSettings webSettings = mWebView.getSettings();
        if (webSettings != null) {
            // Network images are blocked only when picture mode is 0 and NetworkMonitor reports
            // image loading disabled. For example, mode 0 with loading disabled blocks images,
            // while any other mode loads them.
            if (currentPictureMode == 0 && !NetworkMonitor.getInstance().isLoadImageEnabled()) {
                webSettings.setBlockNetworkImage(true);
            } else {
                webSettings.setBlockNetworkImage(false);
            }
        }

        // Any earlier error view is removed before the new load, and the WebView is made visible
        // again.
        hideErrorView();
        mCurrentNewsInfo = currentNewsInfo;
        mCurrentPictureMode = currentPictureMode;

        // The original URL is the default for both loading and sharing. News type 2 replaces both
        // with the video URL and marks the article as video.
        mNewsUrl = mCurrentNewsInfo.getNewsOriginalUrl();
        mShareUrl = mCurrentNewsInfo.getNewsOriginalUrl();
        mNewsId = mCurrentNewsInfo.getNewsArticlrNo();
        mNewsTitle = mCurrentNewsInfo.getNewsTitle();
        mNewsSource = mCurrentNewsInfo.getSourece();
        mNewsCategories = mCurrentNewsInfo.getCategories();
        // news type 2 is a video article
        mIsVideoNews = false;
        if (mCurrentNewsInfo.getNewsType() == 2) {
            mNewsUrl = mCurrentNewsInfo.getVideoUrl();
            mShareUrl = mCurrentNewsInfo.getVideoUrl();
            mIsVideoNews = true;
        }

        if (mWebView != null) {
            LogUtils.info(TAG, "refreshView: url: " + mNewsUrl);
            // Content and file access are switched off on the settings before each loadUrl.
            mWebView.getSettings().setAllowContentAccess(false);
            mWebView.getSettings().setAllowFileAccess(false);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.loadUrl(mNewsUrl);
        }
    }

    @Override
    public void showErrorView(int errorType, NewsInfo reReqArticleInfo) {
        WebView webView = mWebView;
        if (webView == null) {
            LogUtils.info(TAG, "showErrorView: webview is null errorType: " + errorType);
            return;
        }
        // After clearHistory the WebView cannot go back, so handleBack finishes the activity
        // rather than navigating inside the failed page.
        webView.clearHistory();
        mWebView.setVisibility(View.GONE);
        switch (errorType) {
            case NEWS_DETAIL_ERROR_TYPE_NETWORK:
                mNetworkErrorView.setVisibility(View.VISIBLE);
                // The second argument is 2 when mEnterSrc is 1 and 1 otherwise; every report in
                // this class follows the same rule. The elapsed time is now minus mStartTime, for
                // example 4500 − 1000 = 3500 ms.
                ReportManager.getInstance().reportErrorType(2, mEnterSrc == 1 ? 2 : 1);
                mEndTime = System.currentTimeMillis();
                ReportManager.getInstance().reportNewsDetail(false,
                        "1", mNewsSource, mNewsUrl, mEndTime - mStartTime,
                        mEnterSrc == 1 ? 2 : 1);
                break;
            case NEWS_DETAIL_ERROR_TYPE_LOAD:
                mNetworkErrorView.setVisibility(View.VISIBLE);
                mEndTime = System.currentTimeMillis();
                ReportManager.getInstance().reportNewsDetail(false,
                        "1", mNewsSource, mNewsUrl, mEndTime - mStartTime,
                        mEnterSrc == 1 ? 2 : 1);
                break;
            case NEWS_DETAIL_ERROR_TYPE_HTTP:
                mRequestErrorView.setVisibility(View.VISIBLE);
                mEndTime = System.currentTimeMillis();
                ReportManager.getInstance().reportNewsDetail(false,
                        "1", mNewsSource, mNewsUrl, mEndTime - mStartTime,
                        mEnterSrc == 1 ? 2 : 1);
                break;
            default:
                break;
        }
    }

    private void hideErrorView() {
        mWebView.setVisibility(View.VISIBLE);
        mNetworkErrorView.setVisibility(View.GONE);
        mRequestErrorView.setVisibility(View.GONE);
        // The share button is made visible only when connected; when offline it keeps whatever
        // visibility it had.
        if (NetworkMonitor.getInstance().isConnected()) {
            mShareBtn.setVisibility(View.VISIBLE);
            CommonUtils.setViewVisibility(mShareBtn, View.VISIBLE);
        }
    }

    private void setWebViewCallback() {
        // The local variable shadows the field as a plain View for the long-click listener. A long
        // click is consumed, with no default action, while mIsScroll is true.
        final View mWebView = this.mWebView;
        if (mWebView != null) {
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return NewsDetailActivity.this.mIsScroll;
                }
            });
            this.mWebView.setWebViewClient(new NewsWebViewClient());
            this.mWebView.setWebChromeClient(new WebChromeClient() {
                // Starts at -1 so the first progress value always passes, and repeated values are
                // skipped. Video articles never drive the progress bar.
                int oldProgress = -1;

                @Override
                public void onHideCustomView() {
                    super.onHideCustomView();
                    changeToPortraitScreen();
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (!mIsVideoNews && oldProgress != newProgress) {
                        oldProgress = newProgress;
                        mProgressBar.startProgress(newProgress, 2);
                    }
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    super.onShowCustomView(view, callback);
                    // While a custom view is already shown, a new one is refused by telling its
                    // callback it is hidden at once.
                    if (mCustomView != null) {
                        callback.onCustomViewHidden();
                        return;
                    }
                    mCustomView = view;
                    mCustomView.setVisibility(View.VISIBLE);
                    NewsDetailActivity.this.mCustomViewCallback = callback;
                    mNewsTitleLayout.setVisibility(View.GONE);
                    mWebViewLayout.setVisibility(View.GONE);
                    mVideoParent.addView(mCustomView);
                    mVideoParent.setVisibility(View.VISIBLE);
                    mVideoParent.bringToFront();
                    // Landscape fullscreen is entered here. mIsLandScape then makes handleBack
                    // restore portrait instead of leaving.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mIsLandScape = true;
                }
            });
        }
    }

    private void changeToPortraitScreen() {
        // Returns without action when no custom view is shown, so both onHideCustomView and
        // handleBack can call it in any order.
        if (mCustomView == null) {
            return;
        }
        mCustomView.setVisibility(View.GONE);
        mVideoParent.removeView(mCustomView);
        mCustomView = null;
        mVideoParent.setVisibility(View.GONE);

        try {
            mCustomViewCallback.onCustomViewHidden();
        } catch (Exception e) {
            //Error may be caught here as the callback may be null. So no handling is needed.
            LogUtils.warning(TAG, "onCustomViewHidden error : " + e);
        }
        mNewsTitleLayout.setVisibility(View.VISIBLE);
        mWebViewLayout.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // setFlags changes only the bits in the mask, so this call clears FLAG_FULLSCREEN; the
        // FORCE_NOT_FULLSCREEN bit lies outside the mask.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mIsLandScape = false;
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
    }

    @Override
    public void onBackPressed() {
        LogUtils.info(TAG, "onBackPressed");
        handleBack();
    }

    private void handleBack() {
        // Leaving video fullscreen takes priority; the same back press does not also navigate or
        // finish.
        if (mIsLandScape) {
            changeToPortraitScreen();
            return;
        }
        // When at most one entry remains on the scroll-state stack, convertFromTranslucent runs
        // before leaving.
        if (ScrollStateHelper.getInstance().getStackSize() <= 1) {
            convertFromTranslucent(this);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs 20 ms later. Non-video articles first step back through WebView
                    // history, and finish only when there is none.
                    if (!mIsVideoNews && mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return;
                    }
                    // Sends a "3" report only if no report since the last page finish has left
                    // mEndTime positive; otherwise the activity just finishes.
                    if (mEndTime <= 0) {
                        ReportManager.getInstance().reportNewsDetail(false,
                                "3", mNewsSource, mNewsUrl, System.currentTimeMillis() - mStartTime,
                                mEnterSrc == 1 ? 2 : 1);
                    }
                    finish();
                } catch (Exception e) {
                    LogUtils.error(TAG, "onBackPressed error", e);
                }
            }
        }, 20);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.info(TAG, "onDestroy mIsGoBack = " + mIsGoBack);
        // The guard keeps unregister from being called when registration is absent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            if (mWebView != null) {
                // The page is replaced with empty HTML and the history cleared, then the WebView
                // is detached from its parent before destroy is called.
                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mWebView.clearHistory();
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "onDestroy error", e);
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public class NewsWebViewClient extends BaseWebViewClient {
        @Override
        protected void destroy() {
            // The base client's destroy hook closes this activity.
            finish();
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
            LogUtils.info(TAG, "doUpdateVisitedHistory and mIsNeedClearWebViewHistory = " + mIsNeedClearWebViewHistory);
            // Clears history only once per new article, at the first visit record after the load.
            if (mIsNeedClearWebViewHistory) {
                webView.clearHistory();
                mIsNeedClearWebViewHistory = false;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            LogUtils.info(TAG, "onPageFinished");
            if (!mIsVideoNews) {
                // For non-video articles the reported and shared title becomes the loaded page's
                // own title.
                mNewsTitle = mWebView.getTitle();
            }
            mEndTime = System.currentTimeMillis();
            // An empty fail reason means success, and "2" follows an earlier error callback.
            // mEndTime is reset afterwards so a later back press sends its own "3" report.
            String failReason = "";
            if (!isSuccess) {
                failReason = "2";
            }
            ReportManager.getInstance().reportNewsDetail(isSuccess, failReason, mNewsSource, mNewsUrl, mEndTime - mStartTime,
                    mEnterSrc == 1 ? 2 : 1);
            mEndTime = 0;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            LogUtils.info(TAG, "onPageStarted");
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            String logMessage = "onReceivedError s = " + description + ", and s1 = " + failingUrl + ", and i = " + errorCode;
            LogUtils.notice(TAG, logMessage);
            // Only failures whose URL contains mNewsUrl count, for example the article URL with a
            // query string added; sub-resource failures are just logged. Connected means a LOAD
            // error with an event sent, and offline means a NETWORK error.
            if (mNewsUrl != null && failingUrl.contains(mNewsUrl)) {
                if (NetworkMonitor.getInstance().isConnected()) {
                    showErrorView(NEWS_DETAIL_ERROR_TYPE_LOAD, null);
                    ReportEventSender.INSTANCE.send(new ReportEvent(3, 1, "10078_16", "10078_16_3", "", logMessage));
                } else {
                    showErrorView(NEWS_DETAIL_ERROR_TYPE_NETWORK, null);
                }
                isSuccess = false;
            }
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            // Only main-frame HTTP errors switch to the error view; errors on images, scripts and
            // other sub-resources are ignored.
            if (!webResourceRequest.isForMainFrame()) {
                return;
            }
            String logMessage = "onReceivedHttpError: mainframe" + " url: " + webResourceRequest.getUrl().toString() + ", newsUrl:" + mNewsUrl;
            LogUtils.notice(TAG, logMessage);
            showErrorView(NEWS_DETAIL_ERROR_TYPE_HTTP, null);
            isSuccess = false;
            ReportEventSender.INSTANCE.send(new ReportEvent(3, 1, "10078_16", "10078_16_2", "", logMessage));
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            String logMessage = "newsUrl:" + mNewsUrl + ", error:" + sslError;
            LogUtils.notice(TAG, "onReceivedSslError: " + logMessage);
            // Every SSL error cancels the request. The error view and event follow only when the
            // failing URL equals mNewsUrl exactly.
            sslErrorHandler.cancel();
            if (mNewsUrl.equals(sslError.getUrl())) {
                showErrorView(NEWS_DETAIL_ERROR_TYPE_NETWORK, null);
                isSuccess = false;
                ReportEventSender.INSTANCE.send(new ReportEvent(3, 1, "10078_16", "10078_16_1", "", logMessage));
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtils.info(TAG, "shouldOverrideUrlLoading request: " + url);
            // Returning false lets the WebView load every navigation itself, so links open inside
            // this screen.
            return false;
        }

    }

}
