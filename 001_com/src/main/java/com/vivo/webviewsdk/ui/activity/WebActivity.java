/*
 * Hosts a V5 web view inside a layout that must contain layout_webview, and loads the intent's url
 * through the subclass. onCreate reads the intent, builds the view, puts on the clients and JS
 * bridges shared through OperationWebView, then either shows the page or the error view before
 * calling loadUrl. Back presses walk the web history before closing. onDestroy tears the view
 * down, clears the static page state and resets OperationWebView, so the next activity starts with
 * fresh clients.
 */
package com.vivo.webviewsdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.webviewsdk.R;
import com.vivo.webviewsdk.ui.webview.V5WebView;
import com.vivo.webviewsdk.ui.webview.WebProgressBar;
import com.vivo.webviewsdk.ui.widget.NetWorkErrorContainer;
import com.vivo.webviewsdk.ui.widget.NetWorkErrorView;

import java.util.Map;

import app.util3.Logger;
import app.util3.NetworkMonitor2;
import webbridge.JsListener;
import webbridge.WebViewHelper;
import webview.OperationWebView;

/**
 * Web page activity on the V5 web view: the subclass gives the layout (with layout_webview) and
 * loads the url; the clients and JS bridges come from the shared OperationWebView.
 */
public abstract class WebActivity extends BaseShareActivity {

    /** Title of the first page, so a later page's title can be told apart. */
    protected static String pageUrl = "";
    /** Set once the page navigated away from the first url. */
    protected static boolean urlOverridden;

    /**
     * Created in onCreate and added to webViewContainer; null before onCreate and never
     * reassigned, which is why most methods still check it.
     */
    protected V5WebView v5WebView;
    protected WebProgressBar progressBar;
    protected ViewGroup webViewContainer;
    protected NetWorkErrorContainer netWorkErrorContainer;
    protected View netWorkErrorLayout;
    /**
     * Taken from the "resUrl" extra; a deep link's url query parameter replaces it when both are
     * present.
     */
    protected String sourceUrl;
    protected String activityTitle = "";
    protected boolean needChangeTitle = false;
    protected boolean pendingLoad = false;
    protected boolean longClickBlocked = false;
    protected String shareTitle;
    protected String shareDesc;
    protected String shareImgUrl;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected LoadListener listener;
    protected Object listenerTag;
    private JsListener jsListener;
    private WebViewHelper webViewHelper;

    public interface LoadListener {
        void onLoadFinished(Object tag);
    }

    /**
     * Same rule as onBackPressed: step back in the page history while there is one, otherwise
     * close the activity.
     */
    protected View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != v5WebView && v5WebView.canGoBack()) {
                v5WebView.goBack();
            } else {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so sourceUrl and the share fields are set before loadWebView calls loadUrl at
        // the end of onCreate.
        handleIntent(getIntent());
        // The layout must contain layout_webview; the addView further down assumes it was found.
        // The error container, by contrast, is optional.
        webViewContainer = (ViewGroup) findViewById(R.id.layout_webview);
        netWorkErrorContainer = (NetWorkErrorContainer) findViewById(R.id.net_work_error_container);
        if (netWorkErrorContainer != null) {
            // The returned object is also cast to View, so an override must return a View that
            // implements NetWorkErrorView.
            NetWorkErrorView errorView = createNetWorkErrorView();
            netWorkErrorLayout = (View) errorView;
            netWorkErrorContainer.addErrorView(errorView);
        }
        v5WebView = new V5WebView(this);
        v5WebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = v5WebView.getProgressBar();
        webViewContainer.addView(v5WebView);
        // Runs after the web view and progress bar exist, so subclasses can refer to them, and
        // before any page is loaded.
        initExtraViews();
        applyWebClients();
        loadWebView();
    }

    public void initContentView() {
        setContentView();
    }

    /**
     * Subclasses can override this to give their own layout, which must still contain
     * layout_webview.
     */
    public void setContentView() {
        setContentView(R.layout.webview_sdk_base_web_activity_layout);
    }

    public abstract void initExtraViews();

    public abstract void updateActivityTitle(String title);

    public abstract void refreshNetworkState();

    public abstract void loadUrl();

    public void setNoTitlebar(boolean noTitlebar) {
        this.noTitlebar = noTitlebar;
    }

    public VToolbar getTitleView() {
        return (VToolbar) findViewById(R.id.set_titlebar);
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * Only read by applyWebClients, which runs once in onCreate; a listener set afterwards is not
     * used.
     */
    public void setJsListener(JsListener jsListener) {
        this.jsListener = jsListener;
    }

    /**
     * Like the JS listener, this must be set before onCreate reaches applyWebClients to have any
     * effect.
     */
    public void setWebViewHelper(WebViewHelper webViewHelper) {
        this.webViewHelper = webViewHelper;
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("resUrl");
        if (url != null) {
            sourceUrl = url;
        }
        // A plain intent carries the title and share fields as extras; a deep link carries the
        // share fields as query parameters and leaves activityTitle as it was.
        if (intent.getData() == null) {
            activityTitle = intent.getStringExtra("title_name");
            needChangeTitle = intent.getBooleanExtra("is_need_change_title", false);
            shareDesc = intent.getStringExtra("share_des");
            shareTitle = intent.getStringExtra("share_title");
            shareImgUrl = intent.getStringExtra("share_img_url");
        } else {
            // a link such as mirafen://<host>/notitlebar/topic?url=<page>
            if (intent.getData().isHierarchical() && intent.getData().getQueryParameter("url") != null) {
                // The query url wins over the extra: resUrl=A with ?url=B leaves sourceUrl as B.
                sourceUrl = intent.getData().getQueryParameter("url");
            }
            shareDesc = intent.getData().getQueryParameter("share_des");
            shareTitle = intent.getData().getQueryParameter("share_title");
            shareImgUrl = intent.getData().getQueryParameter("share_img_url");
        }
        // Can pass null when no "title_name" extra is given, so subclasses must accept a null
        // title.
        updateActivityTitle(activityTitle);
    }

    /** The helper sets the clients on OperationWebView, which are then put on the view. */
    private void applyWebClients() {
        if (v5WebView == null) {
            return;
        }
        // Called before reading OperationWebView, because the helper is what puts the clients
        // there.
        if (webViewHelper != null) {
            webViewHelper.initWebClients();
        }
        if (OperationWebView.getInstanceOrNull().getWebViewClient() != null) {
            v5WebView.setWebViewClient(OperationWebView.getInstanceOrNull().getWebViewClient());
        }
        if (OperationWebView.getInstanceOrNull().getChromeClient() != null) {
            v5WebView.setWebChromeClient(OperationWebView.getInstanceOrNull().getChromeClient());
        }
        // Runs before the bridge loop so any bridges the listener adds are included in it.
        if (jsListener != null) {
            jsListener.initJavaScript();
        }
        // Each entry is added under its key, which is the name the page's script uses to reach
        // that object.
        for (Map.Entry<String, Object> bridge : OperationWebView.getInstanceOrNull().getJsBridges().entrySet()) {
            v5WebView.addJavascriptInterface(bridge.getValue(), bridge.getKey());
        }
    }

    public boolean isErrorViewVisible() {
        return netWorkErrorContainer != null && netWorkErrorContainer.getVisibility() == View.VISIBLE;
    }

    public void loadWebView() {
        // Offline, the error view is shown instead, but loadUrl still runs below, so the page
        // loads behind the error view.
        if (NetworkMonitor2.getInstance().isNetworkAvailable()) {
            if (v5WebView != null) {
                v5WebView.setVisibility(View.VISIBLE);
            }
            if (netWorkErrorContainer != null) {
                netWorkErrorContainer.hide();
            }
            // The subclass syncs its own network indicators only once the page is shown.
            refreshNetworkState();
        } else {
            showErrorView(0);
        }
        Logger.debug("WebActivity", "loadWebView: url: " + sourceUrl);
        loadUrl();
    }

    /** 0: no network; 1, 3, 4: bad network state; others: load error. */
    protected void showErrorView(final int errorType) {
        // Does nothing without both views, so activities without an error container never hide the
        // page.
        if (v5WebView == null || netWorkErrorContainer == null) {
            return;
        }
        v5WebView.setVisibility(View.GONE);
        // Example: errorType 3 hides the page and shows the net-error-status layout; errorType 2
        // falls to default and shows the generic load-error layout.
        switch (errorType) {
            case 0:
                netWorkErrorContainer.showNoNetworkLayout();
                break;
            case 1:
            case 3:
            case 4:
                netWorkErrorContainer.showNetErrorStatusLayout();
                break;
            default:
                netWorkErrorContainer.showNetWorkErrorLayout();
                break;
        }
    }

    /** 2: the url is not one the page may open; the page is hidden and the title says so. */
    public void showInvalidUrl(final int errorType, final String url) {
        if (v5WebView == null) {
            return;
        }
        // Besides hiding the view, the back history is cleared; only type 2 changes the title, and
        // url is not read.
        v5WebView.clearHistory();
        v5WebView.setVisibility(View.GONE);
        if (errorType == 2) {
            updateActivityTitle(getResources().getString(R.string.webview_sdk_important));
        }
    }

    /**
     * Default has no error view; subclasses that place net_work_error_container should override
     * this.
     */
    public NetWorkErrorView createNetWorkErrorView() {
        return null;
    }

    @Override
    public String getShareTitle() {
        // A non-empty share title from the intent wins; an empty one, such as share_title="",
        // falls back to the page title.
        if (shareTitle != null && !shareTitle.isEmpty()) {
            return shareTitle;
        }
        return v5WebView != null ? v5WebView.getTitle() : null;
    }

    @Override
    public String getShareContent() {
        return shareDesc;
    }

    @Override
    public String getShareImageUrl() {
        return shareImgUrl;
    }

    @Override
    public String getShareUrl() {
        // After the user navigates, the current page url is shared rather than the starting one.
        if (v5WebView != null && v5WebView.getUrl() != null) {
            return v5WebView.getUrl();
        }
        return sourceUrl;
    }

    @Override
    public void onBackPressed() {
        if (v5WebView != null && v5WebView.canGoBack()) {
            v5WebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onHomeBtnClicked() {
        Logger.debug("WebActivity", "onHomeBtnClicked");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity takes the new intent's fields but does not reload; the caller must
        // call loadWebView for the new url.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (v5WebView != null) {
            v5WebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (v5WebView != null) {
            v5WebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (v5WebView != null) {
            // Detached from its parent before destroy so the container no longer holds it.
            ViewGroup parent = (ViewGroup) v5WebView.getParent();
            if (parent != null) {
                parent.removeView(v5WebView);
            }
            v5WebView.destroy();
        }
        super.onDestroy();
        // pageUrl and needChangeTitle are static, so these resets apply to every instance, not
        // just this one.
        activityTitle = null;
        pageUrl = null;
        needChangeTitle = false;
        // Clears the shared clients and bridges so the next activity's helper and listener set
        // them anew.
        OperationWebView.getInstanceOrNull().reset();
    }
}
