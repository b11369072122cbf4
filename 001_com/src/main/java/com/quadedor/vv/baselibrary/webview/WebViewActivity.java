/*
 * Shows a web page inside an activity that has a header, a progress bar, an error page and a popup
 * menu. The URL and title come from intent extras, which loadIntentParams reads before
 * initContentView builds the CommonWebView, configures it in initWebView and loads the URL.
 * PageCallbackImpl passes page events back to the activity: progress, the received title, errors
 * and page-finished. A CacheManager listener is registered in initData. When it completes, it
 * reloads the page and then calls a page JavaScript function whose name setCallbackFunction can
 * change. Subclasses adjust behaviour through the protected boolean hooks, and onDestroy removes
 * every registration that was made during setup.
 */
package com.quadedor.vv.baselibrary.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.ErrorPage;
import com.quadedor.vv.baselibrary.ui.view.HeaderView;
import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;
import com.quadedor.vv.export.R;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebChromeClient;
import com.vivo.ic.multiwebview.WebCallBack;
import com.vivo.ic.multiwebview.multi.WebChecker;
import com.vivo.ic.rebound.widget.ReboundLayout;
import com.evmerel.account.oauth.activity.WebProgressBar;
import com.vivo.ic.webkit.BaseWebView;
import android.webkit.WebSettings;
import com.vivo.ic.webkit.WebView;
import com.vivo.v5.webkit.V5Loader;

import appcontext.AppContextHolder;
import account.CacheManager;
import listener.OnViewClickListener;
import log.Logger;
import network.NetworkStateChecker;
import util.DetailPageArgs;
import utils.ToastUtils2;
import utils.UriParamUtils;
import utils.UserAgentUtil;
import utils.ScreenUtils;
import utils.StringUtils2;
import utils.ViewUtils2;
import util.WebViewSupport;
import web.WebHost;

@ReportClassDescription(
        classType = ClassType.ACTIVITY,
        description = "网页展示的基类"
)
public class WebViewActivity extends BaseActivity implements WebHost {
    /**
     * Registered in initData and removed in onDestroy. Only onComplete does any work; onStart and
     * onCancel are empty.
     */
    protected CacheManager.CacheListener cacheListener;
    protected CommonWebView webView;
    protected BrowserWebViewClient webClient;
    private View titleBarView;
    private TextView titleView;
    private WebProgressBar progressBar;
    protected String loginFrom;
    protected String url;
    protected String title;
    /**
     * Highest progress value shown so far, always kept between 1 and 100, because updateProgress
     * only ever raises it.
     */
    private int progress;
    /**
     * Set once a load reports 100 and cleared by onPageStarted, so progress events that arrive
     * after completion are ignored until the next page starts.
     */
    private boolean progressCompleted;
    private Handler handler;
    /**
     * Name of the page function called with argument 1 after a cache refresh. It changes only when
     * setCallbackFunction receives a non-empty name.
     */
    protected String callbackFunction;
    private ViewGroup container;
    private KeyboardLayoutListener layoutListener;
    private ReboundLayout reboundLayout;
    /**
     * Set and cleared only by KeyboardLayoutListener, according to the shape of the root view.
     */
    private boolean keyboardShown;
    private Runnable reloadScriptRunnable;
    private JsBridge jsBridge;

    public WebViewActivity() {
        // Bound to the main looper, so work posted from the cache listener runs on the UI thread,
        // where the web view is used.
        this.handler = new Handler(Looper.getMainLooper());
        this.callbackFunction = "onResume";
        // With the default name, this loads "javascript:onResume(1)". The null check covers a run
        // that happens after onDestroy has cleared the web view.
        this.reloadScriptRunnable = new Runnable() {
            @Override
            public void run() {
                if (WebViewActivity.this.webView != null) {
                    WebViewActivity.this.webView.loadUrl("javascript:" + WebViewActivity.this.callbackFunction + "(1)");
                }

            }
        };
        this.cacheListener = new CacheManager.CacheListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                // Base cookies are set only when a client exists and the web view already holds a
                // URL. The cookies are set for the url field, which is the starting address from
                // the intent.
                if (WebViewActivity.this.webClient != null && !TextUtils.isEmpty(((BaseWebView)WebViewActivity.this.webView).getUrl())) {
                    WebViewActivity.this.webClient.setBaseCookies(WebViewActivity.this.url);
                }

                if (WebViewActivity.this.webView != null) {
                    WebViewActivity.this.webView.reload();
                }

                // Queued on the main looper after reload() is issued, so the callback script is
                // sent after the reload request.
                WebViewActivity.this.handler.post(WebViewActivity.this.reloadScriptRunnable);
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * showContent hides any error page first, so the reloaded page is visible. The popup is closed
     * in every case.
     */
    private void onRefreshClicked(PopupWindow popupWindow, View v) {
        this.showContent();
        if (this.webView != null) {
            this.webView.reload();
        }

        popupWindow.dismiss();
    }

    private void onCopyClicked(PopupWindow popupWindow, View v) {
        // "clipboard" is the system clipboard service name. If there is no web view, nothing is
        // copied, but the toast still appears.
        ClipboardManager clipboardManager = (ClipboardManager)this.getSystemService("clipboard");
        if (this.webView != null) {
            clipboardManager.setText(this.webView.getUrl());
        }

        ToastUtils2.showToast(R.string.kxk_sdk_lib_webview_menu_copy_toast);
        popupWindow.dismiss();
    }

    /**
     * Builds a VIEW intent for the current URL so another app can open it. If no app can handle
     * the intent, startActivity throws; the exception is logged and the popup is still dismissed.
     */
    private void onOpenInBrowserClicked(PopupWindow popupWindow, View v) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        if (this.webView != null) {
            intent.setData(UriParamUtils.parseUri(this.webView.getUrl()));
        }

        try {
            this.startActivity(intent);
        } catch (Exception e) {
            Logger.warn("WebViewActivity", "Open in browser failed.");
        }

        popupWindow.dismiss();
    }

    /**
     * Restores the full window opacity that showMenu lowered to 0.7.
     */
    private void resetWindowAlpha() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 1.0F;
        this.getWindow().setAttributes(lp);
    }

    /**
     * The extra keys match those read by loadIntentParams. The new-task flag lets a non-activity
     * context start this screen. openInNewWindow uses this method with an empty title.
     */
    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_view_url", url);
        intent.putExtra("web_view_title", title);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    private void showErrorPage() {
        this.showErrorPage(0);
    }

    /**
     * Clamps the input to 1..100 and never lowers the stored value. For example, with a stored
     * value of 40, an input of 150 becomes 100 and is stored, while a later input of 30 leaves 100
     * in place.
     */
    private void updateProgress(int progress) {
        if (progress < 1) {
            progress = 1;
        } else if (progress > 100) {
            progress = 100;
        }

        if (this.progress < progress) {
            this.progress = progress;
        }

        this.progressBar.startProgress(this.progress, 1);
    }

    /**
     * Read by showMenu. Returning false hides the open-in-browser item and its divider.
     */
    protected boolean isOpenInBrowserEnabled() {
        return true;
    }

    /**
     * Read by showMenu. Returning false hides the copy item and its divider.
     */
    protected boolean isCopyEnabled() {
        return true;
    }

    /**
     * A null or empty title leaves the current text unchanged. Calls made before bindTitleBar has
     * found the title view have no effect.
     */
    protected void setTitleText(String title) {
        if (!StringUtils2.isEmpty(title)) {
            if (this.titleView != null) {
                this.titleView.setText(title);
            }

        }
    }

    @Override
    protected void onErrorRefresh() {
        this.showContent();
        this.webView.loadUrl(this.url);
    }

    @Override
    protected void onTitleLeftButtonClicked() {
        super.onTitleLeftButtonClicked();
        this.finish();
    }

    @Override
    protected void onTitleRightButtonClicked() {
        super.onTitleRightButtonClicked();
        this.showMenu();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vv_base_lib_activity_webview;
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    protected ErrorPage createErrorPage() {
        return new WebErrorPage(this);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        this.loadIntentParams((Intent)null);
    }

    @Override
    protected HeaderView createHeaderView() {
        return new WebHeaderView(this);
    }

    @Override
    protected boolean hasErrorPage() {
        return true;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        try {
            // A failure to create the cookie sync manager is logged and does not stop setup.
            CookieSyncManager.createInstance(this);
        } catch (Exception e) {
            Logger.error(e);
        }

        // Paused in onPause and destroyed in onDestroy. Whether it is active depends on
        // shouldEnableJsBridge, which is false by default.
        this.jsBridge = new JsBridge(this, this.shouldEnableJsBridge());
        this.getWindow().setSoftInputMode(18);
        this.container = (ViewGroup)this.findViewById(R.id.lib_webview_container);
        this.reboundLayout = (ReboundLayout)this.findViewById(R.id.webview_container_rebound_layout);
        this.webView = new CommonWebView(this);
        // Inserting at index 0 places the web view beneath the layout's other children, and the -1
        // sizes make it fill the layout in both directions.
        this.reboundLayout.addView(this.webView, 0, new RelativeLayout.LayoutParams(-1, -1));
        this.reboundLayout.setReboundView(this.webView);
        // Pull-to-refresh mode is applied only when a subclass enables it.
        if (this.isPullToRefreshEnabled()) {
            this.reboundLayout.setReboundMode(3);
        }

        this.progressBar = (WebProgressBar)this.findViewById(R.id.lib_web_pb_loading);
        // The bar is made visible first and hidden again if the hook disables it.
        ViewUtils2.setVisibility(this.progressBar, 0);
        if (!this.isProgressBarEnabled()) {
            ViewUtils2.setVisibility(this.progressBar, 8);
        }

        this.initWebView();
        // Font information is read only from a non-empty URL, and errors are logged, so a
        // malformed URL still reaches loadUrl.
        if (!StringUtils2.isEmpty(this.url)) {
            try {
                this.webClient.extractFontMultipleInfoFromUrl(this.url);
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        this.webView.loadUrl(this.url);
        this.layoutListener = new KeyboardLayoutListener();
        this.container.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        // Marked active here and marked inactive in onDestroy when the web view is destroyed.
        UserAgentUtil.setWebViewActive(true);
        Logger.info("WebViewActivity", "[initContentView]--[loadUrl]: url -- " + this.url);
    }

    /**
     * A hook for subclasses that need their own client. The same web view is passed as both of the
     * last two arguments.
     */
    protected BrowserWebViewClient createWebClient() {
        return new BrowserWebViewClient(this, this.webView, this.webView);
    }

    @Override
    protected void initData() {
        super.initData();
        // loginFrom is kept for the login that setCallbackFunction starts.
        CacheManager.addListener(this.cacheListener);
        this.loginFrom = this.getIntent().getStringExtra("login_from");
    }

    public String stripScheme(String url) {
        String newUrl = url.replace("http://", "");
        return newUrl.replace("https://", "");
    }

    @Override
    public String getPageName() {
        return "";
    }

    /**
     * Steps back through the page history while there is any, and closes the screen only when
     * there is none left.
     */
    protected void goBackOrFinish() {
        if (((BaseWebView)this.webView).canGoBack()) {
            this.webView.goBack();
        } else {
            this.finish();
        }

    }

    /**
     * Depends on the header view created by createHeaderView. The back view goes back through page
     * history before closing the screen.
     */
    protected void bindTitleBar() {
        if (this.headerView != null) {
            this.titleView = this.headerView.getTitleView();
            this.titleBarView = this.headerView.getBackView();
            if (this.titleBarView != null) {
                this.titleBarView.setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        WebViewActivity.this.goBackOrFinish();
                    }
                });
            }

            // Shows the title from the intent first. onReceivedTitle can replace it later with the
            // page's own title.
            this.setTitleText(this.title);
        }
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        this.bindTitleBar();
    }

    /**
     * An empty hook, called from PageCallbackImpl.onPageFinished each time a page finishes
     * loading.
     */
    public void onPageLoadFinished() {
    }

    @SuppressLint("ObsoleteSdkInt")
    protected void showMenu() {
        // The popup is focusable, so taps outside it or the back key close it. It is placed at the
        // top-end corner (Gravity TOP|END), one header height plus the status bar height below the
        // top.
        if (this.isMenuEnabled()) {
            View contentView2 = LayoutInflater.from(this).inflate(R.layout.kxk_sdk_webview_menu_view, (ViewGroup)null);
            PopupWindow popupWindow = new PopupWindow(contentView2, this.getResources().getDimensionPixelSize(R.dimen.kxk_sdk_lib_webview_menu_width), -2, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(this.contentView, 8388661, this.getResources().getDimensionPixelSize(R.dimen.kxk_sdk_lib_webview_menu_margin_end), this.getResources().getDimensionPixelSize(R.dimen.kxk_sdk_lib_webview_header_height) + ScreenUtils.getStatusBarHeight());
            contentView2.findViewById(R.id.menu_refresh).setOnClickListener((v) -> this.onRefreshClicked(popupWindow, v));
            // Hidden items still receive listeners, but views set to this visibility cannot be
            // tapped.
            if (!this.isCopyEnabled()) {
                ViewUtils2.setVisibility(contentView2.findViewById(R.id.menu_copy), 8);
                ViewUtils2.setVisibility(contentView2.findViewById(R.id.line), 8);
            }

            contentView2.findViewById(R.id.menu_copy).setOnClickListener((v) -> this.onCopyClicked(popupWindow, v));
            if (!this.isOpenInBrowserEnabled()) {
                ViewUtils2.setVisibility(contentView2.findViewById(R.id.menu_open_in_browser), 8);
                ViewUtils2.setVisibility(contentView2.findViewById(R.id.line2), 8);
            }

            contentView2.findViewById(R.id.menu_open_in_browser).setOnClickListener((v) -> this.onOpenInBrowserClicked(popupWindow, v));
            // The window is dimmed while the popup is open, and the dismiss listener restores full
            // opacity however the popup is closed.
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.alpha = 0.7F;
            this.getWindow().setAttributes(lp);
            popupWindow.setOnDismissListener(() -> this.resetWindowAlpha());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        this.webClient = this.createWebClient();
        this.webClient.setFontMultiple(true, AppContextHolder.getContext().getResources().getConfiguration().fontScale, 1.88F);
        HtmlWebChromeClient mHtmlWebChromeClient = new HtmlWebChromeClient(this);
        this.webView.setWebViewClient(this.webClient);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setWebChromeClient(mHtmlWebChromeClient);
        this.webView.setWebCallBack(new PageCallbackImpl());
        this.webView.setDrawingCacheBackgroundColor(-1);
        ((BaseWebView)this.webView).setFocusableInTouchMode(true);
        ((BaseWebView)this.webView).setFocusable(true);
        this.webView.setDrawingCacheEnabled(false);
        this.webView.setWillNotCacheDrawing(true);
        ((BaseWebView)this.webView).getSettings().setAllowFileAccessFromFileURLs(false);
        ((BaseWebView)this.webView).getSettings().setAllowFileAccess(false);
        ((BaseWebView)this.webView).getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Enables JavaScript, DOM storage and script-opened windows, and fits the page to a wide
        // viewport in single-column layout.
        WebSettings ws = ((BaseWebView)this.webView).getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setUseWideViewPort(true);
        ws.setBlockNetworkImage(false);
        ws.setLoadWithOverviewMode(true);
        ws.setDomStorageEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ((BaseWebView)this.webView).getSettings().setJavaScriptEnabled(true);
        ((BaseWebView)this.webView).addJavascriptInterface(new DetailPageArgs(this.url, this), "AccountInfo");
        ((BaseWebView)this.webView).addJavascriptInterface(new DetailPageArgs(this.url, this), "H5Interface");
    }

    /**
     * Returns false by default, and the result is passed to JsBridge in initContentView.
     */
    protected boolean shouldEnableJsBridge() {
        return false;
    }

    @Override
    public void openInNewWindow(String url) {
        launch(this, url, "");
    }

    /**
     * Lets subclasses keep a fixed header title by returning false.
     */
    public boolean shouldUpdateTitle() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.webView != null) {
            this.webView.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        if (((BaseWebView)this.webView).canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that views inflated by the base class pick it
        // up. The checker is enabled only when all three conditions hold.
        this.setTheme(R.style.LibAppTheme);
        if (WebViewSupport.isSupported() && V5Loader.getErrorCode() == -1 && NetworkStateChecker.isNetworkConnected()) {
            WebChecker.setSingularityEnable(this, true);
        }

        if (WebViewFeatureChecker.isEnabled()) {
            UserAgentUtil.init();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Logger.info("WebViewActivity", "[onDestroy]--[loadUrl]: url -- " + this.url);
        // The container's views are removed before destroy() is called, and the field is then
        // cleared, so later callbacks see a null web view. The container is used without a null
        // check here, so initContentView must already have run.
        if (this.webView != null) {
            ViewUtils2.removeAllViews(this.container);
            ((BaseWebView)this.webView).destroy();
            this.webView = null;
            UserAgentUtil.setWebViewActive(false);
        }

        this.container.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        if (this.jsBridge != null) {
            this.jsBridge.destroy();
        }

        if (this.handler != null) {
            this.handler.removeCallbacks(this.reloadScriptRunnable);
        }

        CacheManager.removeListener(this.cacheListener);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the url and title fields are refreshed. The web view keeps its page until something
        // loads the url again, for example onErrorRefresh.
        super.onNewIntent(intent);
        this.loadIntentParams(intent);
    }

    @Override
    protected void onPause() {
        // The JavaScript bridge is paused only while a web view exists.
        super.onPause();
        if (this.webView != null) {
            if (this.jsBridge != null) {
                this.jsBridge.pause();
            }

            ((BaseWebView)this.webView).onPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.webView != null) {
            ((BaseWebView)this.webView).onResume();
        }

    }

    /**
     * Read once in initContentView, where true switches the rebound layout into pull-to-refresh
     * mode.
     */
    public boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    public WebView getWebView() {
        return this.webView;
    }

    protected void loadIntentParams(Intent newIntent) {
        // A null argument falls back to the launching intent. Missing extras set the url and title
        // to null.
        Intent intent = newIntent != null ? newIntent : this.getIntent();
        if (intent != null) {
            this.title = intent.getStringExtra("web_view_title");
            this.url = intent.getStringExtra("web_view_url");
        }
    }

    @Override
    public void setCallbackFunction(String callback) {
        // An empty name keeps the previous callback. A login using loginFrom is started on every
        // call.
        if (!TextUtils.isEmpty(callback)) {
            this.callbackFunction = callback;
        }

        CacheManager.login(this, this.loginFrom);
    }

    protected boolean isProgressBarEnabled() {
        return true;
    }

    protected boolean isMenuEnabled() {
        return true;
    }

    @Override
    public Activity getWebHost() {
        return this;
    }

    /**
     * Connects web view events to this activity's progress bar, title and error page.
     */
    public class PageCallbackImpl implements WebCallBack {
        public PageCallbackImpl() {
        }

        public void onPageFinished(String url) {
            WebViewActivity.this.onPageLoadFinished();
        }

        public void onPageStarted(String url) {
            Logger.info("LibWebViewClient", "onPageStarted url is :" + url);
            // Shows minimal progress and clears the completed flag, so the new load's progress is
            // accepted again.
            WebViewActivity.this.updateProgress(1);
            WebViewActivity.this.progressCompleted = false;
        }

        public void onProgressChanged(int progress) {
            // For example, the sequence 30, 80, 100 is applied and sets the flag, and a later 60
            // is then ignored until the next page starts.
            if (!WebViewActivity.this.progressCompleted) {
                WebViewActivity.this.updateProgress(progress);
                if (progress >= 100) {
                    WebViewActivity.this.progressCompleted = true;
                }

            }
        }

        public void onReceivedTitle(String title) {
            if (WebViewActivity.this.titleView != null) {
                String urlTitle = WebViewActivity.this.stripScheme(title);
                String urlHost = WebViewActivity.this.stripScheme(((BaseWebView)WebViewActivity.this.webView).getUrl());
                if (!TextUtils.equals(urlTitle, urlHost) && WebViewActivity.this.shouldUpdateTitle()) {
                    WebViewActivity.this.titleView.setText(title);
                }
            }

        }

        public void onBackToLastEmptyPage() {
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        public boolean onVideoStart(String videoUrl) {
            return false;
        }

        public void onReceiverdError(String errorType) {
            // Every error type leads to the same error page, shown with code 0.
            WebViewActivity.this.showErrorPage();
        }

        public boolean shouldHandleUrl(String url) {
            return false;
        }

        public void onGoBack() {
        }
    }

    /**
     * Runs on every global layout pass of the container and tracks the keyboard state from the
     * proportions of the root view.
     */
    class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        KeyboardLayoutListener() {
        }

        @Override
        public void onGlobalLayout() {
            if (WebViewActivity.this.container != null) {
                View rootView = WebViewActivity.this.container.getRootView();
                if (rootView != null) {
                    // A root view wider than it is tall sets the flag. A taller-than-wide root
                    // view clears the flag only when it was set, and it also clears focus.
                    if (rootView.getWidth() > rootView.getHeight()) {
                        WebViewActivity.this.keyboardShown = true;
                        return;
                    } else if (!WebViewActivity.this.keyboardShown || rootView.getWidth() >= rootView.getHeight()) {
                        return;
                    }

                    WebViewActivity.this.keyboardShown = false;
                    // Removes focus from whatever view inside the container holds it.
                    WebViewActivity.this.container.clearFocus();
                }
            }
        }
    }
}
