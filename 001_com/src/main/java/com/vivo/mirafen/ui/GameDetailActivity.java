/*
 * Shows a web page named by the launching intent in a WebView built at runtime. onCreate registers
 * a home-key receiver and checks the caller. It then creates the WebView, attaches
 * GameWebViewClient and a progress-driving chrome client, and loads the landing page or the game
 * URL. GameWebViewClient times each page from onPageStarted to onPageFinished and reports that
 * time together with mLoadOk, which onReceivedError clears on errors for the game URL. The current
 * URL is kept across recreation through saved state, and onDestroy blanks, detaches and destroys
 * the WebView.
 */
package com.vivo.mirafen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.widget.CustomNewsWebView;
import com.vivo.mirafen.news.widget.WebProgressBar;
import com.vivo.mirafen.util.AppCheckUtil;
import com.vivo.mirafen.util.CardStatisticsManager;
import com.vivo.mirafen.util.LogUtils;
import webview.BaseWebViewClient;

public class GameDetailActivity extends BaseActivityForScale {
    /**
     * Bundle key under which onSaveInstanceState stores the WebView's URL and onCreate reads it
     * back into mGameUrl.
     */
    private final String  stateUrlKey = "currentUrl";
    /**
     * Set in onPageStarted and subtracted from mPageFinishTime in onPageFinished; for example a
     * start at 1000 ms and a finish at 1850 ms reports 850.
     */
    private long mPageStartTime;
    private long mPageFinishTime;
    private String mGameUrl;
    /**
     * Starts true and is only ever set to false, by onReceivedError when a failing request's URL
     * contains mGameUrl; every later page-load report carries that value.
     */
    private boolean mLoadOk = true;
    private RelativeLayout mGameWebContainer; //webView容器

    private CustomNewsWebView mWebView;
    private WebProgressBar mProgressBar;

    /**
     * 初始化WebView
     */
    private void initWebView() {
        //创建webView，并添加到最外层容器里
        mGameWebContainer = (RelativeLayout) findViewById(R.id.game_detail_webview);
        // mProgressBar comes from this new WebView, so setWebViewCallback, whose chrome client
        // drives the bar, must run after this method.
        mWebView = new CustomNewsWebView(this);
        mProgressBar = mWebView.getProgressBar();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mGameWebContainer.addView(mWebView, params);
    }

    /**
     * 加载url
     *
     * @param url url地址
     */
    private void loadUrl(String url) {

        // Does nothing when onCreate returned before initWebView created the WebView, or when no
        // URL was found.
        if (mWebView != null && url != null) {
            LogUtils.debug("GameDetailActivity", "refreshView url:" + url);
            mWebView.loadUrl(url);
        }
    }

    /**
     * Keeps navigation inside this WebView and supplies the timing and error state that
     * onPageFinished reports.
     */
    private class GameWebViewClient extends BaseWebViewClient {
        @Override
        protected void destroy() {
            // Closes the activity whenever BaseWebViewClient invokes its destroy hook.
            finish();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, final String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Returning false lets the WebView load every navigated URL itself instead of passing
            // it elsewhere.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.debug("GameDetailActivity", "onPageFinished");
            mPageFinishTime = System.currentTimeMillis();
            // Reports only when a game URL was supplied or restored; the duration is this finish
            // time minus the last onPageStarted time.
            if (!TextUtils.isEmpty(mGameUrl)) {
                CardStatisticsManager.getInstance().reportWebPageLoad(mLoadOk, "", "", url,
                        mPageFinishTime - mPageStartTime, "2");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.debug("GameDetailActivity", "onPageStarted");
            mPageStartTime = System.currentTimeMillis();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (!request.getUrl().toString().contains("ads")) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
            LogUtils.warn("GameDetailActivity", request.getUrl() + " onReceivedHttpError : "
                    + errorResponse.getData());
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (!request.getUrl().toString().contains("ads")) {
                super.onReceivedError(view, request, error);
            }
            LogUtils.warn("GameDetailActivity", request.getUrl() + " onReceivedError : "
                    + error.getDescription());
            // Only errors on requests whose URL contains the game URL mark the load as failed;
            // errors from other resources are just logged.
            if (mGameUrl != null && request.getUrl().toString().contains(mGameUrl)) {
                mLoadOk = false;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            String host = request.getUrl().getHost();
            LogUtils.debug("GameDetailActivity", "shouldInterceptRequest url = " + request.getUrl());
            return super.shouldInterceptRequest(view, request);
        }
    }

    private void setWebViewCallback() {
        if (mWebView != null) {
            mWebView.setWebChromeClient(new WebChromeClient() {
                // Starts at -1 so the first callback, even at 0, always reaches the progress bar;
                // repeated values are then skipped, so 30, 30, 45 calls startProgress twice.
                int progress = -1;
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (progress != newProgress) {
                        progress = newProgress;
                        mProgressBar.startProgress(newProgress, 2);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        }
    }

    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A CLOSE_SYSTEM_DIALOGS broadcast whose reason is "homekey" closes the page; any
            // other or missing reason is ignored, and a failure reading the extra is logged.
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                try {
                    String reason = intent.getStringExtra("reason");
                    if (reason != null && reason.equals("homekey")) {
                        finish();
                    }
                } catch (Exception e) {
                    LogUtils.error("GameDetailActivity", "catch Exception = " + e);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("GameDetailActivity", "onCreate");
        setContentView(R.layout.game_detail_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The flag-taking registerReceiver overload exists from API 33, where an export flag has
        // to be given; older releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(homeKeyReceiver, filter, Context.RECEIVER_EXPORTED);
        else
            registerReceiver(homeKeyReceiver, filter);
        String callerPkg = AppCheckUtil.getCallerPackage(this);
        // The receiver is already registered here, so onDestroy's unregister has a matching
        // registration even on this early exit. A missing caller package, or one that passes
        // neither isSystemApp nor isTrustedApp, closes the activity before any WebView exists.
        if (TextUtils.isEmpty(callerPkg) || (!AppCheckUtil.isSystemApp(this, callerPkg)
                && !AppCheckUtil.isTrustedApp(this, callerPkg))) {
            LogUtils.warn("GameDetailActivity", "start from a app not system");
            finish();
            return;
        }
        initWebView();
        mWebView.setWebViewClient(new GameWebViewClient());
        setWebViewCallback();
        Intent intent = getIntent();
        if (intent != null) {
            try {
                String url = intent.getStringExtra("applet_landing_page");
                mGameUrl = intent.getStringExtra("game_url");
                // A restored URL replaces the intent's game URL, so a recreated activity reopens
                // the page last shown when no landing page is given.
                if (savedInstanceState != null &&
                        !TextUtils.isEmpty(savedInstanceState.getString(stateUrlKey))) {
                    mGameUrl = savedInstanceState.getString(stateUrlKey);
                }
                // The landing page takes precedence over the game URL; mGameUrl stays set either
                // way, so timing reports and error matching still use it.
                if (!TextUtils.isEmpty(url)) {
                    loadUrl(url);
                } else if (!TextUtils.isEmpty(mGameUrl)) {
                    loadUrl(mGameUrl);
                }
            } catch (Exception e) {
                LogUtils.error("GameDetailActivity", "catch Exception = " + e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.debug("GameDetailActivity", "onDestroy");
        // Paired with the registration at the start of onCreate, which runs before any early
        // return.
        unregisterReceiver(homeKeyReceiver);
        try {
            if (mWebView != null) {
                // javascript 脚本需要卸载
                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                // 内部记录的访问历史需要清空
                mWebView.clearHistory();
                // The WebView is removed from its container before destroy; any failure here, such
                // as a missing parent, is caught and logged so super.onDestroy still runs.
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                parent.removeView(mWebView);
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            LogUtils.printException("GameDetailActivity", "onDestroy error", e);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug("GameDetailActivity", "onResume");
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page currently shown, which after in-page navigation may differ from the one
        // first loaded.
        outState.putString(stateUrlKey, mWebView.getUrl());
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.debug("GameDetailActivity", "onStop");
    }
}
