/*
 * Hosts one web page in an abstract activity, using either a V5WebView or a platform SystemWebView
 * depending on the isImageEnabled flag of the shared OperationWebView singleton. onCreate reads
 * share and title data from the launching intent, then init builds the views, syncs cookies,
 * installs page and progress clients, registers JavaScript bridges and triggers the first load.
 * After that, nearly every method checks which of the two web view fields is non-null, trying the
 * V5 one first, so only one engine is ever driven. Load failures and lost connectivity swap the
 * web view for an error container, and its retry and pull-to-refresh both lead back to
 * loadWebView. Subclasses supply loadUrl, updateActivityTitle, initExtraViews and
 * refreshNetworkState.
 */
package com.vivo.webviewsdk.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vivo.v5.webkit.WebView;
import com.vivo.webviewsdk.R;
import com.vivo.webviewsdk.ui.webview.SystemWebView;
import com.vivo.webviewsdk.ui.webview.V5WebView;
import com.vivo.webviewsdk.ui.webview.WebProgressBar;
import com.vivo.webviewsdk.ui.widget.InvalidUrlErrorLayout;
import com.vivo.webviewsdk.ui.widget.NetWorkErrorContainer;
import com.vivo.webviewsdk.ui.widget.NetWorkErrorLayout;
import com.vivo.webviewsdk.ui.widget.NetWorkErrorView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import app.jsbridge.AccountJsInterface;
import app.jsbridge.AppStoreJsInterface;
import app.jsbridge.BrowserJsInterface;
import app.jsbridge.CommonJsInterface;

import app.util3.CookieHelper;
import app.util3.Logger;
import app.util3.NavBarManager;
import app.util3.NetworkMonitor2;
import app.util3.UrlUtils;

import appstore.download.AppStoreClient;

import helper.DeformerWallpaperProcessor;
import helper.DragController;

import web.client.ErrorListener;
import web.client.ProgressListener;
import web.client.SystemChromeClient;
import web.client.SystemWebViewClient;
import web.client.VivoChromeClient;
import web.client.VivoWebViewClient;

import webview.OperationWebView;

/**
 * Implements NavBarListener so the container's bottom padding can follow the navigation bar while
 * it is shown or hidden, but only when toolbar padding or the JS flag is enabled.
 */
public abstract class BaseWebActivity extends BaseFragmentActivity implements NavBarManager.NavBarListener {
    /**
     * Static, so the value is shared by every instance; onDestroy sets it to null rather than back
     * to the empty string.
     */
    protected static String pageUrl = "";
    /**
     * Static flag that is set to true the first time any page client intercepts a navigation, and
     * nothing here ever resets it to false.
     */
    protected static boolean urlOverridden;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ViewGroup mContainer;
    protected InvalidUrlErrorLayout mInvalidUrlErrorLayout;
    protected NetWorkErrorContainer mNetWorkErrorContainer;
    protected NetWorkErrorLayout mNetWorkErrorLayout;
    protected WebProgressBar mProgressBar;
    protected SystemWebView mSystemWebView;
    protected V5WebView mV5WebView;
    protected ViewGroup mWebviewContainer;
    protected ViewStub mYoungstInvalidUrlStub;
    /**
     * Returned from the web view's long-click listener, so true consumes long presses and false
     * lets the web view handle them.
     */
    protected boolean mIsLongClickTurnOff = false;
    /**
     * Read during init to build the page clients, sync cookies and decide whether the built-in
     * bridges get registered, so it must already hold the page URL by the time init runs.
     */
    protected String mSourceUrl;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    private DragController jsListener;
    private DeformerWallpaperProcessor webViewHelper;
    private CommonJsInterface hybridBridge;
    protected String mActivityTitle = "";
    protected boolean mNeedChangeTitle = false;
    protected boolean isToLoadWeb = false;
    protected boolean mEnableScrollCheck;
    protected boolean mEnableToolbarPadding;
    /**
     * Last progress value passed to the progress bar, kept so that repeated values are skipped; -1
     * means no value has been drawn for the current load yet.
     */
    private int mCurrentProgress = -1;
    /**
     * Toolbar back action: it steps back through web history when possible and otherwise finishes
     * at once, without the short delay that onBackPressed adds.
     */
    protected View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (null != mV5WebView && mV5WebView.canGoBack()) {
                mV5WebView.goBack();
            } else if (null != mSystemWebView && mSystemWebView.canGoBack()) {
                mSystemWebView.goBack();
            } else {
                finish();
            }
        }
    };

    /**
     * Fills a DisplayMetrics object from the default display; the values are only held in a local
     * variable.
     */
    private void readDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    /**
     * ViewStub.inflate may be called only once, because the stub removes itself from the view
     * tree, so callers only reach here while mInvalidUrlErrorLayout is still null.
     */
    private void inflateInvalidUrlLayout() {
        if (mYoungstInvalidUrlStub != null) {
            mYoungstInvalidUrlStub.inflate();
            mInvalidUrlErrorLayout = (InvalidUrlErrorLayout) findViewById(R.id.invalid_url_layout);
        }
    }

    /**
     * Runs before initWebClients, which needs the web view instance created here, and it calls
     * initExtraViews last so subclasses see every field already assigned.
     */
    private void initViews() {
        Logger.debug("BaseWebActivity", "initViews");
        mNetWorkErrorContainer = (NetWorkErrorContainer) findViewById(R.id.net_work_error_container);
        NetWorkErrorView networkErrorView = createNetWorkErrorView();
        // The network error view is inflated without a parent and attached here, so it exists
        // before any load can report an error.
        mNetWorkErrorContainer.addErrorView(networkErrorView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mWebviewContainer = (ViewGroup) findViewById(R.id.layout_webview);
        mContainer = (ViewGroup) findViewById(R.id.container);
        // The same condition controls whether init registers for navigation bar changes and
        // whether onDestroy unregisters, so all three places must keep it identical.
        if (mEnableToolbarPadding || OperationWebView.getInstanceOrNull().isJsEnabled()) {

            if (NavBarManager.getInstance(this).isNavBarOn()) {
                int navBarHeight = NavBarManager.getInstance(this).getNavBarHeight();
                // Only the bottom padding changes; the other three sides are read back from the
                // container so they stay as set by the layout.
                mContainer.setPadding(mContainer.getPaddingLeft(), mContainer.getPaddingTop()
                        , mContainer.getPaddingRight(), navBarHeight);
                Logger.debug("BaseWebActivity", "nav on paddingBottom ==" + navBarHeight);
            } else {
                mContainer.setPadding(mContainer.getPaddingLeft(), mContainer.getPaddingTop()
                        , mContainer.getPaddingRight(), 0);
                Logger.debug("BaseWebActivity", "nav off, paddingBottom==0");
            }

        }
        // Only one engine is ever created: V5WebView when the flag is false and SystemWebView when
        // it is true, and the other field stays null for the activity's whole life.
        if (!OperationWebView.getInstanceOrNull().isImageEnabled()) {
            mV5WebView = new V5WebView(this);
            final android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            mV5WebView.setLayoutParams(lp);
            // The progress bar belongs to the web view, so it is taken from whichever engine was
            // just created.
            mProgressBar = mV5WebView.getProgressBar();
            mWebviewContainer.addView(mV5WebView);
        } else {
            mSystemWebView = new SystemWebView(this);
            final android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            mSystemWebView.setLayoutParams(lp);
            mProgressBar = mSystemWebView.getProgressBar();
            mWebviewContainer.addView(mSystemWebView);
        }
        // Only looked up here; the stub is inflated lazily by showInvalidUrl the first time an
        // invalid URL of type 2 is shown.
        mYoungstInvalidUrlStub = (ViewStub) findViewById(R.id.news_detail_invalid_url_stub);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.webview_sdk_refresh_top_text);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads through loadWebView, which also stops the spinner and
                // re-checks connectivity.
                loadWebView();
            }
        });
        // Returning true tells SwipeRefreshLayout that the child can still scroll up, which blocks
        // the pull gesture. Without the debug flag or mEnableScrollCheck it always returns true,
        // so pull-to-refresh is disabled; with one of them set, a scroll offset of 0 returns false
        // and the pull is allowed.
        mSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout swipeRefreshLayout, @Nullable View view) {
                boolean isDebug = OperationWebView.getInstanceOrNull().isDebugEnabled();
                if (isDebug || mEnableScrollCheck) {
                    // Must test the same flag that initViews used to choose the engine, since only
                    // the matching web view field is non-null.
                    if (OperationWebView.getInstanceOrNull().isImageEnabled()) {
                        if (mSystemWebView != null) {
                            return mSystemWebView.getScrollY() > 0;
                        }
                        return false;
                    } else {
                        if (mV5WebView != null) {
                            return mV5WebView.getWebScrollY() > 0;
                        }
                        return false;
                    }
                }
                return true;
            }
        });
        initExtraViews();
    }

    /**
     * Wires exactly one engine, mirroring the choice made in initViews; both branches run the same
     * steps in the same order: long-click listener, helper hook, page client, chrome client,
     * bridges.
     */
    private void initWebClients() {
        if (null != mV5WebView) {
            mV5WebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mIsLongClickTurnOff;
                }
            });
            // The helper hook runs after the web view exists but before any client or bridge is
            // installed.
            if (webViewHelper != null) {
                webViewHelper.onInitWebView();
            }
            // A page client supplied by the shared OperationWebView replaces the default one
            // completely, so the error, progress-reset and page-shown handling below then come
            // from that client instead.
            if (OperationWebView.getInstanceOrNull().getWebViewClient() != null) {
                Logger.info("BaseWebActivity", "init custom WebViewClient");
                mV5WebView.setWebViewClient(OperationWebView.getInstanceOrNull().getWebViewClient());
            } else {
                mV5WebView.setWebViewClient(new VivoWebViewClient(mSourceUrl) {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Records the URL the web view reports at page start in the shared
                        // UrlUtils field, where other code can read it.
                        UrlUtils.url = view.getUrl();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Resetting to -1 lets the next load draw its first progress value even if
                        // it equals the last value of this load, for example 100 followed by 100.
                        mCurrentProgress = -1;
                        mSwipeRefreshLayout.setRefreshing(false);
                        // listener and listenerTag are inherited fields; the callback fires once
                        // per finished page, after the refresh spinner is stopped.
                        if (BaseWebActivity.this.listener != null) {
                            BaseWebActivity.this.listener.onPageShow(BaseWebActivity.this.listenerTag);
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView WebView, String url) {
                        if (!urlOverridden) {
                            urlOverridden = true;
                        }
                        return super.shouldOverrideUrlLoading(WebView, url);
                    }
                }.setErrorListener(new ErrorListener() {
                    @Override
                    public void onError(final int errorType) {
                        showErrorView(errorType);
                    }
                }));
            }
            if (OperationWebView.getInstanceOrNull().getChromeClient() != null) {
                Logger.info("BaseWebActivity", "init custom WebChromeClient");
                mV5WebView.setWebChromeClient(OperationWebView.getInstanceOrNull().getChromeClient());
            } else {
                mV5WebView.setWebChromeClient(new VivoChromeClient().setProgressListener(new ProgressListener() {
                    @Override
                    public void onProgressChanged(int progress) {
                        if (OperationWebView.getInstanceOrNull().isProgressBarHidden()) {
                            return;
                        }
                        // Skips duplicates: reports of 30, 30 and 50 start the bar for 30 and 50
                        // only. The second argument 2 is passed through to startProgress
                        // unchanged.
                        if (mProgressBar != null && mCurrentProgress != progress) {
                            mCurrentProgress = progress;
                            mProgressBar.startProgress(progress, 2);
                        }
                    }
                }));
            }
            // Bridges are added after the clients are set, and before init calls loadWebView, so
            // they exist before the first page loads.
            addJsInterfaces();
        } else if (null != mSystemWebView) {
            mSystemWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mIsLongClickTurnOff;
                }
            });
            if (webViewHelper != null) {
                webViewHelper.onInitWebView();
            }
            if (OperationWebView.getInstanceOrNull().getWebViewClient() != null) {
                Logger.info("BaseWebActivity", "init custom WebViewClient");
                // In this branch the presence of getWebViewClient decides whether the singleton's
                // getSystemWebViewClient is installed; the chrome client below follows the same
                // pattern.
                mSystemWebView.setWebViewClient(OperationWebView.getInstanceOrNull().getSystemWebViewClient());
            } else {
                mSystemWebView.setWebViewClient(new SystemWebViewClient(mSourceUrl) {
                    @Override
                    public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String url) {
                        if (!urlOverridden) {
                            urlOverridden = true;
                        }
                        return super.shouldOverrideUrlLoading(webView, url);
                    }

                    @Override
                    public void onPageFinished(android.webkit.WebView view, String url) {
                        super.onPageFinished(view, url);
                        mCurrentProgress = -1;
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (BaseWebActivity.this.listener != null) {
                            BaseWebActivity.this.listener.onPageShow(BaseWebActivity.this.listenerTag);
                        }
                    }

                    @Override
                    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        UrlUtils.url = view.getUrl();
                    }
                }.setErrorListener(new ErrorListener() {
                    @Override
                    public void onError(final int errorType) {
                        showErrorView(errorType);
                    }
                }));
            }

            if (OperationWebView.getInstanceOrNull().getChromeClient() != null) {
                Logger.info("BaseWebActivity", "init custom WebChromeClient");
                mSystemWebView.setWebChromeClient(OperationWebView.getInstanceOrNull().getSystemChromeClient());
            } else {
                mSystemWebView.setWebChromeClient(new SystemChromeClient().setProgressListener(new ProgressListener() {
                    @Override
                    public void onProgressChanged(int progress) {
                        if (OperationWebView.getInstanceOrNull().isProgressBarHidden()) {
                            return;
                        }
                        if (mProgressBar != null && mCurrentProgress != progress) {
                            mCurrentProgress = progress;
                            mProgressBar.startProgress(progress, 2);
                        }
                    }
                }));
            }
            addJsInterfaces();
        }

    }

    /**
     * The order matters: views first, then cookies, then clients and bridges, then the load, so
     * the first request already carries the synced cookies and finds the bridges registered.
     */
    private void init() {
        // Bound with the application context; onDestroy unbinds with the same context.
        AppStoreClient.getInstance().bindService(getApplicationContext());
        initViews();
        // Cookies are synced only when the DOM storage flag is on and a source URL exists;
        // onDestroy removes them under the same condition.
        if (OperationWebView.getInstanceOrNull().isDomStorageEnabled() && !TextUtils.isEmpty(mSourceUrl)) {
            CookieHelper.INSTANCE.syncCookies(this, mSourceUrl, OperationWebView.getInstanceOrNull().getAppKey());
        }
        initWebClients();
        readDisplayMetrics();
        loadWebView();
        //paddingBottom follows global nav
        if (mEnableToolbarPadding || OperationWebView.getInstanceOrNull().isJsEnabled()) {
            NavBarManager.getInstance(this).addListener(this);
        }
    }

    /**
     * A null intent leaves every field untouched and skips the title update. An intent with a data
     * URI supplies only the share fields, taken from its query parameters, while any other intent
     * supplies the title, the change-title flag and the share fields as extras.
     */
    private void handleIntent(Intent intent) {
        Logger.debug("BaseWebActivity", "handleIntent intent = " + intent);
        if (intent == null) {
            return;
        }
        final String calenderData = intent.getStringExtra("customAppUri");
        Logger.debug("BaseWebActivity", "handleIntent calenderData = " + calenderData);
        // On this branch mActivityTitle is not read from the intent, so the title passed to
        // updateActivityTitle is whatever the field already holds, an empty string on first
        // launch.
        if (intent.getData() != null) {
            Uri data = intent.getData();
            Logger.debug("BaseWebActivity", "handleIntent data = " + data);
            shareDesc = data.getQueryParameter("share_des");
            shareTitle = data.getQueryParameter("share_title");
            try {
                // The image URL is percent-decoded as UTF-8, so share_img_url=a%20b yields "a b".
                // A malformed escape throws IllegalArgumentException, which is caught, and
                // shareImgUrl then keeps its previous value.
                shareImgUrl = !TextUtils.isEmpty(data.getQueryParameter("share_img_url")) ? URLDecoder.decode(data.getQueryParameter("share_img_url"), "UTF-8") : "";
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                Logger.debug("BaseWebActivity", "handleIntent exception " + e.getMessage());
            }
            Logger.debug("BaseWebActivity", "url:" + mSourceUrl);
        } else {
            Logger.debug("BaseWebActivity", "handleIntent: inside app");
            mActivityTitle = intent.getStringExtra("title_name");
            mNeedChangeTitle = intent.getBooleanExtra("is_need_change_title", false);
            shareDesc = intent.getStringExtra("share_des");
            shareTitle = intent.getStringExtra("share_title");
            shareImgUrl = intent.getStringExtra("share_img_url");
            Logger.debug("BaseWebActivity", "handleIntent: activityTitle = " + mActivityTitle);
        }
        updateActivityTitle(mActivityTitle);
    }

    /**
     * Makes the existing engine visible and hides the error container. refreshNetworkState runs
     * only when the network is reported as available.
     */
    private void showWebViewLayout() {
        if (null != mV5WebView) {
            mV5WebView.setVisibility(View.VISIBLE);
        } else if (null != mSystemWebView) {
            mSystemWebView.setVisibility(View.VISIBLE);
        }
        mNetWorkErrorContainer.hide();

        if (NetworkMonitor2.getInstance().isNetworkAvailable()) {
            refreshNetworkState();
        }
    }

    /**
     * Shared bridges from OperationWebView are registered for any page, while the four built-in
     * bridges are added only when checkUrlValid accepts mSourceUrl. Registering the same name
     * again on a web view replaces the earlier object.
     */
    @SuppressLint("JavascriptInterface")
    protected void addJsInterfaces() {
        // The drag controller is notified before any bridge is added.
        if (jsListener != null) {
            jsListener.onAddJsInterfaces();
        }
        for (Map.Entry<String, Object> map : OperationWebView.getInstanceOrNull().getJsBridges().entrySet()) {
            Logger.debug("BaseWebActivity", "js object " + map.getValue() + " name " + map.getKey());
            if (null != mV5WebView) {
                mV5WebView.addJavascriptInterface(map.getValue(), map.getKey());
            } else if (null != mSystemWebView) {
                mSystemWebView.addJavascriptInterface(map.getValue(), map.getKey());
            }
        }
        if (checkUrlValid(mSourceUrl)) {
            if (null != mV5WebView) {
                // The common bridge is kept in a field because onDestroy must release it; the
                // other built-in bridges are not kept.
                hybridBridge = new CommonJsInterface(this, mV5WebView);
                mV5WebView.addJavascriptInterface(hybridBridge, "vivoHybird");
                mV5WebView.addJavascriptInterface(new AccountJsInterface(this, mV5WebView), "vivoAccountHybrid");
                mV5WebView.addJavascriptInterface(new BrowserJsInterface(this), "vivoBrowserHybrid");
                mV5WebView.addJavascriptInterface(new AppStoreJsInterface(this, mV5WebView), "vivoDownloadHybrid");
            } else if (null != mSystemWebView) {
                hybridBridge = new CommonJsInterface(this, mSystemWebView);

                mSystemWebView.addJavascriptInterface(hybridBridge, "vivoHybird");
                mSystemWebView.addJavascriptInterface(new AccountJsInterface(this, mSystemWebView), "vivoAccountHybrid");
                mSystemWebView.addJavascriptInterface(new BrowserJsInterface(this), "vivoBrowserHybrid");
                mSystemWebView.addJavascriptInterface(new AppStoreJsInterface(this, mSystemWebView), "vivoDownloadHybrid");
            }
        }
    }

    /**
     * Returns false before initViews has created the container.
     */
    public boolean isErrorViewVisible() {
        return mNetWorkErrorContainer != null && mNetWorkErrorContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * The load is started even when the network is down: the error view is only posted to the web
     * view's queue, so loadUrl still runs first. The spinner is stopped on both branches, so a
     * pull-to-refresh never leaves it spinning.
     */
    public void loadWebView() {
        if (NetworkMonitor2.getInstance().isNetworkAvailable()) {
            Logger.debug("BaseWebActivity", "loadWebView: hideErrorView");
            mSwipeRefreshLayout.setRefreshing(false);
            showWebViewLayout();
        } else {
            Logger.debug("BaseWebActivity", "loadWebView:showErrorView");
            mSwipeRefreshLayout.setRefreshing(false);
            showErrorView(0);
        }
        if (mV5WebView != null) {
            Logger.debug("BaseWebActivity", "loadWebView: url: " + mSourceUrl);
            loadUrl();
        } else if (mSystemWebView != null) {
            Logger.debug("BaseWebActivity", "load by systemWebView: url: " + mSourceUrl);
            loadUrl();
        }
    }

    public abstract void loadUrl();


    public abstract void updateActivityTitle(String webTitle);

    public abstract void initExtraViews();

    public void setJsListener(DragController jsListener) {
        this.jsListener = jsListener;
    }

    public void setWebViewHelper(DeformerWallpaperProcessor webViewHelper) {
        this.webViewHelper = webViewHelper;
    }


    /**
     * Work is posted to the web view so it runs on the UI thread in a later turn; the null check
     * inside covers the case where onDestroy's posted cleanup has cleared the field by then.
     */
    protected void showErrorView(final int errorType) {
        if (mV5WebView == null && mSystemWebView == null) {
            Logger.debug("BaseWebActivity", "showErrorView: webview is null!!!");
            return;
        }

        if (mV5WebView != null) {
            mV5WebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mV5WebView == null) {
                        Logger.debug("BaseWebActivity", "showErrorView: post webview is null!!!");
                        return;
                    }

                    mV5WebView.setVisibility(View.GONE);
                    // 0 is the error type used when there is no network
                    switch (errorType) {
                        case 0:
                            mNetWorkErrorContainer.showNoNetworkLayout();
                            break;
                        case 1:
                        case 3:
                        case 4:
                            mNetWorkErrorContainer.showNetErrorStatusLayout();
                            break;
                        default:
                            mNetWorkErrorContainer.showNetWorkErrorLayout();
                            break;
                    }
                }
            });
        } else if (mSystemWebView != null) {
            mSystemWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mSystemWebView == null) {
                        Logger.debug("BaseWebActivity", "showErrorView: post webview is null!!!");
                        return;
                    }

                    mSystemWebView.setVisibility(View.GONE);
                    switch (errorType) {
                        case 0:
                            mNetWorkErrorContainer.showNoNetworkLayout();
                            break;
                        case 1:
                        case 3:
                        case 4:
                            mNetWorkErrorContainer.showNetErrorStatusLayout();
                            break;
                        default:
                            mNetWorkErrorContainer.showNetWorkErrorLayout();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Both engines have their history cleared and are hidden for any error type, so back
     * navigation cannot return to the rejected page. Only type 2 shows the invalid-URL layout,
     * which has a close action that finishes the activity and also switches the title to a string
     * resource.
     */
    public void showInvalidUrl(final int errorType, final String url) {
        if (mV5WebView == null && mSystemWebView == null) {
            Logger.debug("BaseWebActivity", "showErrorView: webview is null errorType: " + errorType);
            return;
        }

        if (mV5WebView != null) {
            mV5WebView.clearHistory();
            mV5WebView.setVisibility(View.GONE);
        } else if (mSystemWebView != null) {
            mSystemWebView.clearHistory();
            mSystemWebView.setVisibility(View.GONE);
        }
        switch (errorType) {
            case 2:
                // Inflates the stub on the first type-2 call; later calls reuse the layout that
                // was found then.
                if (mInvalidUrlErrorLayout == null) {
                    inflateInvalidUrlLayout();
                }
                mInvalidUrlErrorLayout.setOnClickCloseListener(new InvalidUrlErrorLayout.ClickCloseListener() {
                    @Override
                    public void onClose() {
                        finish();
                    }
                });
                mInvalidUrlErrorLayout.setUrl(url);
                updateActivityTitle(getResources().getString(R.string.webview_sdk_important));
                break;
        }
    }

    /**
     * @return value for sharing content
     */
    @Override
    public String getShareContent() {
        return shareDesc;
    }

    /**
     * @return value for sharing image URL
     */
    @Override
    public String getShareImageUrl() {
        return shareImgUrl;
    }

    /**
     * @return value for sharing title
     */
    @Override
    public String getShareTitle() {
        // A non-empty explicit share title wins; otherwise the loaded page's own title is used,
        // and null comes back when no web view exists.
        if (!TextUtils.isEmpty(shareTitle)) {
            return shareTitle;
        }
        if (null != mV5WebView) {
            return mV5WebView.getTitle();
        } else if (null != mSystemWebView) {
            return mSystemWebView.getTitle();
        }
        return null;
    }

    /**
     * @return value for sharing URL
     */
    @Override
    public String getShareUrl() {
        // An explicit share URL wins; otherwise the web view's current URL is used, falling back
        // to mSourceUrl when that is empty, and null is returned when no web view exists.
        if (TextUtils.isEmpty(shareUrl)) {
            if (null != mV5WebView) {
                return !TextUtils.isEmpty(mV5WebView.getUrl()) ? mV5WebView.getUrl() : mSourceUrl;
            } else if (null != mSystemWebView) {
                return !TextUtils.isEmpty(mSystemWebView.getUrl()) ? mSystemWebView.getUrl() : mSourceUrl;
            } else {
                return null;
            }
        } else {
            return shareUrl;
        }
    }

    /**
     * Hands out whichever engine exists, V5 first, typed as a plain View so callers need not know
     * which one it is.
     */
    @Override
    public View getWebView() {
        if (null != mV5WebView) {
            return mV5WebView;
        } else if (null != mSystemWebView) {
            return mSystemWebView;
        } else {
            return null;
        }
    }

    @Override
    public void onBackPressed() {

        if (mV5WebView != null) {
            Logger.debug("BaseWebActivity", "onBackPressed, can go back: " + mV5WebView.canGoBack());
            if (mV5WebView.canGoBack()) {
                mV5WebView.goBack();
            } else {
                // Leaving the activity is delayed by 20 milliseconds on the main handler instead
                // of happening inside this callback.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseWebActivity.super.onBackPressed();
                    }
                }, 20);
            }
        } else if (mSystemWebView != null) {
            if (mSystemWebView.canGoBack()) {
                mSystemWebView.goBack();
            } else {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseWebActivity.super.onBackPressed();
                    }
                }, 20);
            }
        }
    }


    /**
     * handleIntent runs before init, so the title and share fields are set before the views and
     * clients are built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug("BaseWebActivity", "onCreate");
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        init();
    }


    @Override
    protected void onDestroy() {
        // Matches the condition under which init synced cookies.
        if (OperationWebView.getInstanceOrNull().isDomStorageEnabled() && !TextUtils.isEmpty(mSourceUrl)) {
            CookieHelper.INSTANCE.removeAllCookies(this);
        }
        AppStoreClient.getInstance().unbindService(getApplicationContext());
        //stop listening nav
        if (mEnableToolbarPadding || OperationWebView.getInstanceOrNull().isJsEnabled()) {
            NavBarManager.getInstance(this).removeListener(this);
        }
        if (null != mV5WebView) {
            // Loads an empty document first, then clears history and focus, then detaches the view
            // from its parent before destroy is called.
            mV5WebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mV5WebView.clearHistory();
            mV5WebView.clearFocus();
            ViewGroup parent = (ViewGroup) mV5WebView.getParent();
            if (parent != null) {
                parent.removeView(mV5WebView);
            }
            mV5WebView.destroy();
            // The field is cleared on a later main-looper turn, so code that runs before then
            // still sees the destroyed instance.
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mV5WebView = null;
                }

            });
        } else if (null != mSystemWebView) {
            mSystemWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mSystemWebView.clearHistory();
            mSystemWebView.clearFocus();
            ViewGroup parent = (ViewGroup) mSystemWebView.getParent();
            if (parent != null) {
                parent.removeView(mSystemWebView);
            }
            mSystemWebView.destroy();
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mSystemWebView = null;
                }

            });
        }

        // Fields are cleared after the superclass teardown; the shared OperationWebView is reset
        // last, after the common bridge is released.
        super.onDestroy();
        mActivityTitle = null;
        pageUrl = null;
        mNeedChangeTitle = false;
        if (hybridBridge != null) {
            hybridBridge.release();
        }
        OperationWebView.getInstanceOrNull().reset();
    }

    @Override
    protected void onHomeBtnClicked() {
        Logger.debug("BaseWebActivity", "onHomeBtnClicked");
    }

    /**
     * Recomputes only the bottom padding, with the same rule as initViews, posted to the container
     * so it runs on the UI thread.
     */
    @Override
    public void onNavigationBarSwitchChange() {
        if (mContainer != null && (mEnableToolbarPadding || OperationWebView.getInstanceOrNull().isJsEnabled())) {
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (NavBarManager.getInstance(BaseWebActivity.this).isNavBarOn()) {
                        int navBarHeight = NavBarManager.getInstance(BaseWebActivity.this).getNavBarHeight();
                        mContainer.setPadding(mContainer.getPaddingLeft(), mContainer.getPaddingTop(), mContainer.getPaddingRight(), navBarHeight);
                        Logger.debug("BaseWebActivity", "onNavigationBarSwitchChange nav on paddingBottom ==" + navBarHeight);
                    } else {
                        mContainer.setPadding(mContainer.getPaddingLeft(), mContainer.getPaddingTop(), mContainer.getPaddingRight(), 0);
                        Logger.debug("BaseWebActivity", "onNavigationBarSwitchChange nav off, paddingBottom == 0");
                    }
                }
            });
        }
    }

    /**
     * Re-reads the share and title data from the new intent and reloads through loadWebView, which
     * calls loadUrl again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        loadWebView();
    }


    /**
     * Pauses the engine and its timers and clears focus from the focused child and the web view
     * itself. For the platform WebView, pauseTimers applies to every WebView in the process. Any
     * exception from clearing focus is logged and does not stop the pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mV5WebView != null) {
            mV5WebView.onPause();
            mV5WebView.pauseTimers();
            try {
                View focusView = mV5WebView.getFocusedChild();
                if (focusView != null) {
                    focusView.clearFocus();
                }
                mV5WebView.clearFocus();
            } catch (Exception e) {
                Logger.debug("BaseWebActivity", "onPause: e = " + e);
            }
        } else if (mSystemWebView != null) {
            mSystemWebView.onPause();
            mSystemWebView.pauseTimers();
            try {
                View focusView = mSystemWebView.getFocusedChild();
                if (focusView != null) {
                    focusView.clearFocus();
                }
                mSystemWebView.clearFocus();
            } catch (Exception e) {
                Logger.debug("BaseWebActivity", "onPause: e = " + e);
            }
        }
    }

    /**
     * Mirrors onPause, resuming the page and its timers for whichever engine exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("BaseWebActivity", "onResume:" + "sourceUrl==" + mSourceUrl);
        if (mV5WebView != null) {
            mV5WebView.onResume();
            mV5WebView.resumeTimers();
        } else if (mSystemWebView != null) {
            mSystemWebView.onResume();
            mSystemWebView.resumeTimers();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Provides the layout whose view ids initViews looks up.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.webview_sdk_base_web_activity_layout);
    }

    /**
     * Decides, through UrlUtils.isUrlAllowed, whether addJsInterfaces registers the built-in
     * bridges for this URL.
     */
    protected boolean checkUrlValid(String url) {
        Logger.debug("BaseWebActivity", "inputUrl " + url);
        return UrlUtils.isUrlAllowed(url);
    }

    /**
     * The retry action hides the error container first, and loadWebView then either shows the page
     * again or posts the error view again when the network is still unavailable.
     */
    public NetWorkErrorView createNetWorkErrorView() {
        mNetWorkErrorLayout = (NetWorkErrorLayout) LayoutInflater.from(this).inflate(R.layout.webview_sdk_network_error_layout, null);
        mNetWorkErrorLayout.setRefreshListener(new NetWorkErrorLayout.RefreshListener() {
            @Override
            public void refresh() {
                mNetWorkErrorContainer.hide();
                loadWebView();
            }
        });
        return mNetWorkErrorLayout;
    }

    public abstract void refreshNetworkState();

    /**
     * Returns the field as it is, which may be null or empty before a subclass assigns it.
     */
    public String getSourceUrl() {
        return mSourceUrl;
    }

}
