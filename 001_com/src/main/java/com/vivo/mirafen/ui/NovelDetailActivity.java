/*
 * Shows one web page, given by the "novelUrl" intent extra, in a WebView built in code and added
 * to the layout container, but only after checking the referrer package. onCreate registers a
 * close-system-dialogs receiver, builds the view, attaches NovelWebViewClient and a
 * progress-reporting chrome client, and then loads the URL. The clients are set before loadUrl so
 * that the first load already reaches them. The inner client shares startTime, endTime and
 * urlValid with the activity and sends one timing report per finished page. onKeyDown maps back to
 * WebView history except on URLs matching the constructor's marker fields, and onDestroy blanks,
 * detaches and destroys the WebView.
 */
package com.vivo.mirafen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import web.BaseWebViewClient;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.widget.CustomNewsWebView;
import com.vivo.mirafen.news.widget.WebProgressBar;
import com.vivo.mirafen.util.AppCheckUtil;
import com.vivo.mirafen.util.CardStatisticsManager;
import com.vivo.mirafen.util.LogUtils;

public class NovelDetailActivity extends BaseActivityForScale {
    private static final String TAG = "NovelDetailActivity";

    private CustomNewsWebView webView;
    private WebProgressBar progressBar;
    private String novelUrl;
    private RelativeLayout container;

    /**
     * The three marker strings are final fields, so they are assigned here. onKeyDown compares the
     * current URL against them to decide when back should close the activity instead of stepping
     * back in history.
     */
    public NovelDetailActivity() {
        homePath = "/h5/#/";
        queryMarker = "#/?";
        progressMarker = "progress";
    }

    /**
     * Creates the WebView in code rather than from the layout and makes it fill the container. The
     * progress bar is taken from that view so the chrome client can drive it. This must run before
     * setWebViewClient in onCreate, which uses webView without a null check.
     */
    private void initWebView() {
        container = (RelativeLayout) findViewById(R.id.novel_detail_webview);
        webView = new CustomNewsWebView(this);
        progressBar = webView.getProgressBar();
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(webView, layoutParams);
    }

    /**
     * Does nothing when the view was not built or the extra was absent, so a missing URL leaves an
     * empty page instead of throwing.
     */
    private void loadNovelUrl(String url) {
        if (webView != null) {
            if (url != null) {
                LogUtils.debug(NovelDetailActivity.TAG, "refreshView novel url: " + url);
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Page callbacks for the activity's WebView. It writes the activity's startTime, endTime and
     * urlValid fields so that each finished page produces one load report.
     */
    private class NovelWebViewClient extends BaseWebViewClient {
        @Override
        protected void destroy() {
            finish();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView itself load each navigated URL inside this activity
            // instead of passing it to another app.
            return false;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            LogUtils.warn(TAG, request.getUrl() + " onReceivedError : " + error.getDescription());
            // Only errors for requests whose URL contains the launched novelUrl mark the load as
            // failed. Errors for other resources are logged, but the report still carries true.
            if (request.getUrl().toString().contains(novelUrl)) {
                urlValid = false;
            }
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
            super.onReceivedHttpError(webView, request, response);
            LogUtils.warn(TAG, request.getUrl() + " onReceivedHttpError : " + response.getData());
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.debug(TAG, "onPageStarted");
            // Starts the timing window that onPageFinished closes. For example, a start at 1000 ms
            // and a finish at 1450 ms reports 450.
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.debug(TAG, "onPageFinished");
            endTime = System.currentTimeMillis();
            // urlValid is never set back to true, so once an error flags the novel URL, every
            // later report from this activity also carries false.
            CardStatisticsManager.getInstance().reportPageLoad(urlValid, "", "", url, endTime - startTime, "3");
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            LogUtils.debug(NovelDetailActivity.TAG, "shouldInterceptRequest host = " + request.getUrl().getHost());
            return super.shouldInterceptRequest(view, request);
        }
    }

    private long startTime;
    private long endTime;
    private boolean urlValid = true;

    private void setWebViewCallback() {
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient() {
                // Starts at -1 so that the first reported value, even 0, differs and is forwarded
                // to the bar.
                int lastProgress = -1;

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Skips repeated callbacks with the same value. For example, the sequence 40,
                    // 40, 70 drives the bar only twice.
                    if (lastProgress != newProgress) {
                        lastProgress = newProgress;
                        progressBar.startProgress(newProgress, 2);
                    }
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }
            });
        }
    }

    private final String homePath;
    private final String queryMarker;
    private final String progressMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "onCreate");
        setContentView(R.layout.novel_detail_layout);
        // The receiver is registered before the referrer check, so an activity that finishes early
        // still has a registration for onDestroy to remove.
        IntentFilter homeKeyFilter = new IntentFilter();
        homeKeyFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The flag-taking registerReceiver overload exists from API 33; older releases only offer
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(homeReceiver, homeKeyFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(homeReceiver, homeKeyFilter);
        }
        // An empty referrer package passes. A non-empty one must belong to a system app or a
        // trusted app; otherwise the activity finishes without loading anything.
        String startFromPkg = AppCheckUtil.getReferrerPackage(this);
        if (!TextUtils.isEmpty(startFromPkg)
                && !AppCheckUtil.isSystemApp(this, startFromPkg)
                && !AppCheckUtil.isTrustedApp(this, startFromPkg)) {
            LogUtils.warn(TAG, "start from a app not system");
            finish();
            return;
        }
        initWebView();
        webView.setWebViewClient(new NovelWebViewClient());
        setWebViewCallback();
        Intent intent = getIntent();
        if (intent != null) {
            // Any exception while reading extras or starting the load is logged, and the activity
            // stays open with an empty WebView.
            try {
                novelUrl = intent.getStringExtra("novelUrl");
                intent.getStringExtra("novelId");
                loadNovelUrl(novelUrl);
            } catch (Exception catchException) {
                LogUtils.error(TAG, "catch Exception = " + catchException);
            }
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.debug(TAG, "onDestroy");
        unregisterReceiver(homeReceiver);
        try {
            if (webView != null) {
                // Loading empty HTML first replaces the current page. The view is then taken out
                // of its parent before destroy, so a WebView still attached to the hierarchy is
                // never destroyed.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                // Nulling the field makes the guarded methods skip the destroyed view.
                webView = null;
            }
        } catch (Exception e) {
            LogUtils.errorWithThrowable(TAG, "onDestroy error", e);
        }
        super.onDestroy();
    }

    /**
     * Only logs each close-system-dialogs action; the activity's state does not change.
     */
    private BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.debug(NovelDetailActivity.TAG, "get homeReceiver action is " + intent.getAction());
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String urlIn = "";
        // When the current URL contains queryMarker or progressMarker, or ends with homePath, the
        // key gets default handling, so back closes the activity. For example, a URL ending in
        // "/h5/#/" closes on back.
        if (!TextUtils.isEmpty(webView.getUrl())) {
            urlIn = webView.getUrl();
            LogUtils.debug(TAG, "current url is " + urlIn);
            if (urlIn.contains(queryMarker) || urlIn.contains(progressMarker) || urlIn.endsWith(homePath)) {
                return super.onKeyDown(keyCode, event);
            }
        }
        // Otherwise back steps one entry back in WebView history while one exists. Other keys and
        // an empty history fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug(TAG, "onResume");
        if (webView != null) {
            webView.onResume();
            // resumeTimers acts on WebView timers process-wide, not just for this view.
            webView.resumeTimers();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.debug(TAG, "onStop");
    }
}
