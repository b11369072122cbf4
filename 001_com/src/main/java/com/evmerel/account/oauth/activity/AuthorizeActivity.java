/*
 * Shows an authorization web page in an embedded WebView and returns the outcome both through
 * setResult and through the binder callback parcelled in the launch intent. onCreate checks the
 * intent, builds the view, clears or keeps cookies, may seed two cookies, and loads the given URL.
 * AuthWebViewClient inspects each navigation. When a URL that starts with the redirect URI parses
 * into a result Bundle, finishWithResult turns it into an OauthResult, sends it, reports the
 * outcome and nulls the callback, so onDestroy sends a failure only if no result went out. Load
 * timing and load errors go to a report manager.
 */
package com.evmerel.account.oauth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account2.AccountReportManager;
import result.ErrorCode;
import result.ResultCode;
import app.utils.ActivityIntentChecker;
import app.utils.OAuthCallbackParser;
import app.utils.ResourceIdResolver;

import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.VivoOauthResponse;
import com.vivo.frameworksupportLib.widget.CompatDialog;
import com.vivo.utils.DeviceInfo;
import com.vivo.utils.VALog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AuthorizeActivity extends StatusBarUtils {

    public static final Pattern URL_PATTERN = Pattern.compile(
            "(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

    /**
     * These hold the standard OK and CANCELED codes. finishWithResult treats only RESULT_CANCELED
     * as failure, so any other code takes the success path.
     */
    public static int RESULT_CODE_SUCCESS = Activity.RESULT_OK;
    public static int RESULT_CODE_FAIL = Activity.RESULT_CANCELED;

    private WebView webView;
    /**
     * Set to null once a result has been sent; onDestroy uses this to decide whether it still owes
     * the caller a failure.
     */
    private VivoOauthResponse callback;
    /**
     * When true, clearCookies leaves the WebView cookie store untouched.
     */
    private boolean keepCookie = false;

    protected WebProgressBar progressBar;

    protected RelativeLayout errorPage;

    protected TextView retryButton;
    protected RelativeLayout webViewContainer;
    private ResourceIdResolver resourceHelper;
    /**
     * Defaults to 1 when the extra is absent. It only chooses which code goes into the success and
     * failure reports.
     */
    private int authFrom;
    private AuthJsBridge jsBridge;
    /**
     * Reset on every page start. It is set once timing, a load error or an SSL error is handled,
     * so the timing script is injected at most once per load.
     */
    private AtomicBoolean pageLoadFinished = new AtomicBoolean(false);

    /**
     * All four lookups use the resolver created in onCreate, so none may run before it exists.
     */
    private int getDrawableId(String resName) {
        return resourceHelper.getDrawableId(resName);
    }

    private int getViewId(String resName) {
        return resourceHelper.getViewId(resName);
    }

    private int getLayoutId(String resName) {
        return resourceHelper.getLayoutId(resName);
    }

    private int getStringId(String resName) {
        return resourceHelper.getStringId(resName);
    }

    /**
     * Back walks the WebView history first. Only when no history is left does it end the flow as a
     * cancellation, which sends the failure result.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithResult(RESULT_CODE_FAIL, null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent that fails the check closes the screen before any field is set. onDestroy
        // copes with this because webView and callback are still null.
        ActivityIntentChecker checker = new ActivityIntentChecker();
        if (!checker.checkActivity(AuthorizeActivity.this)) {
            finish();
            return;
        }

        DeviceInfo.initInfo(getApplicationContext());
        resourceHelper = new ResourceIdResolver(this);
        setContentView(getLayoutId("oauth_authorizelayout"));

        // The WebView is created in code and added to the container so onDestroy can detach it and
        // destroy it explicitly.
        webView = new WebView(this);
        webViewContainer = (RelativeLayout) findViewById(getViewId("webview_layout"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewContainer.addView(webView, params);

        progressBar = (WebProgressBar) findViewById(getViewId("web_progress"));

        errorPage = (RelativeLayout) findViewById(getViewId("layout_error_page"));
        errorPage.setVisibility(View.GONE);

        retryButton = (TextView) findViewById(getViewId("comm_retry_btn"));

        // Retry reloads only when the system reports an active network. The WebView stays
        // invisible until onPageFinished shows it again.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    errorPage.setVisibility(View.GONE);
                    webView.reload();
                    webView.setVisibility(View.INVISIBLE);
                }
            }
        });

        setTransparentStatusBar(this);
        initTitleBar();


        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String vvcOpenId = intent.getStringExtra("vvc_openid");
        String vvcR = intent.getStringExtra("vvc_r");
        callback = (VivoOauthResponse) intent.getParcelableExtra("webview_oauth_callback");
        keepCookie = intent.getBooleanExtra("keepcookie", false);
        authFrom = intent.getIntExtra("auth_from", 1);
        AccountReportManager.getInstance(getApplicationContext()).reportShowAuthPage(false);

        // Cookies are wiped only on a fresh start, not when the activity is recreated from saved
        // state. Even then, clearCookies skips the wipe when keepCookie is set.
        if (savedInstanceState == null) {
            clearCookies();
        }

        String redirectUri = intent.getStringExtra("redirect_uri");

        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);

        // Reflection lets this run where the method does not exist; any failure is ignored and the
        // default mode stays.
        try {
            Method ms = settings.getClass().getMethod("setMixedContentMode",
                    int.class);
            ms.invoke(settings, 1);
        } catch (Exception e) {
            // don't do anything
        }

        AuthWebViewClient authWebViewClient = new AuthWebViewClient(redirectUri);
        webView.setWebViewClient(authWebViewClient);
        // Each progress update moves the bar. The local copy guards against a layout without a
        // progress view.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                VALog.i("AuthorizeActivity", "----onProgressChanged(), newProgress:" + newProgress);
                WebProgressBar progressBar = AuthorizeActivity.this.progressBar;
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // Cookies are seeded before loadUrl so the first request to the authorize URL can carry
        // them.
        syncCookies(vvcOpenId, vvcR);
        webView.loadUrl(url);
        jsBridge = new AuthJsBridge(this);
        // Exposes the bridge to page script as window.android. The timing script injected in
        // onPageFinished calls it by that name.
        webView.addJavascriptInterface(jsBridge, "android");

        VALog.d("AuthorizeActivity", "webview loadurl: " + url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy so it is no longer in the view
        // hierarchy when released.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }

        // A callback still set here means no result was sent, so leaving by any path other than
        // finishWithResult still reports failure to the caller.
        if (callback != null) {
            notifyCallbackFailed();
        }

        VALog.d("AuthorizeActivity", "onDestory");
        callback = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VALog.d("AuthorizeActivity", "on newIntent");
    }

    /**
     * Single exit of the flow. It sets the activity result, sends at most one OauthResult, reports
     * the outcome, clears cookies unless kept, and finishes.
     */
    void finishWithResult(int resultCode, Bundle args) {
        Intent intent = new Intent();
        if (args != null) {
            intent.putExtras(args);
        }

        setResult(resultCode, intent);

        if (callback != null) {
            try {
                // A cancellation sends the fixed failure result. The report code depends only on
                // authFrom.
                if (resultCode == Activity.RESULT_CANCELED) {
                    notifyCallbackFailed();

                    if (authFrom == 1) {
                        AccountReportManager.getInstance(getApplicationContext()).reportAuthFailed(3);
                    } else {
                        AccountReportManager.getInstance(getApplicationContext()).reportAuthFailed(4);
                    }

                } else {
                    // The success path reads args without a null check. A null Bundle with a
                    // non-cancel code therefore lands in the catch below after endLoading, and no
                    // result is sent.
                    callback.endLoading();
                    OauthResult tempResult = new OauthResult();
                    String access_token = args.getString("access_token");
                    String code = args.getString("code");
                    tempResult.setAccessToken(access_token);
                    // expires_in arrives as a string. For example, "3600" gives 3600, while a
                    // missing or non-numeric value such as "abc" throws, is caught, and leaves 0.
                    int expire_in = 0;
                    try {
                        expire_in = Integer.parseInt(args.getString("expires_in"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tempResult.setExpireIn(expire_in);
                    tempResult.setScope(args.getString("scope"));
                    tempResult.setCode(code);
                    // The result counts as success when either a token or a code is present. Only
                    // when both are empty does it report ERROR, using the page's error parameter
                    // as the message.
                    if (TextUtils.isEmpty(access_token) && TextUtils.isEmpty(code)) {
                        tempResult.setStatusCode(ResultCode.ERROR);
                        tempResult.setStatusMsg(args.getString("error"));
                    } else {
                        tempResult.setStatusCode(ResultCode.SUCCESS);
                        tempResult.setStatusMsg(ErrorCode.SUCCESS);
                    }

                    callback.sendResult(tempResult);
                    VALog.d("AuthorizeActivity", "oncallback success");

                    if (authFrom == 1) {
                        AccountReportManager.getInstance(getApplicationContext()).reportAuthSuccess(3, false);
                    } else {
                        AccountReportManager.getInstance(getApplicationContext()).reportAuthSuccess(1, false);
                    }
                }
            } catch (Exception e) {
                VALog.e("AuthorizeActivity", "", e);
            }
            // The callback is cleared even after an exception, so onDestroy cannot send a second,
            // failing result.
            callback = null;
        }
        clearCookies();
        AuthorizeActivity.this.finish();
    }

    /**
     * No try block is needed here, because endLoading and sendResult already catch and log their
     * own exceptions.
     */
    private void notifyCallbackFailed() {
        if (callback != null) {
            OauthResult result = new OauthResult();
            result.setStatusCode(ResultCode.FAILED);
            result.setStatusMsg(ErrorCode.FAILED);

            callback.endLoading();
            callback.sendResult(result);

            VALog.d("AuthorizeActivity", "onFailedCallback result: " + result);
        } else {
            VALog.e("AuthorizeActivity", "call back is null");
        }
    }

    /**
     * Sets up the status bar and header, and wires the header's left button to cancel the flow the
     * same way as Back with no history.
     */
    protected void initTitleBar() {
        StatusBarUtils.setStatusBarViewLayout(findViewById(getViewId("top_layout")));
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#f6f6f6"));
        HeaderView mHeaderView = (HeaderView) findViewById(getViewId("title_bar"));
        mHeaderView.setBackgroundResource(android.R.color.transparent);
        mHeaderView.setTitle(getStringId("authorize"));
        mHeaderView.setTitleColor(Color.BLACK);
        mHeaderView.setLeftButtonBackground(getDrawableId("back_btn_drawable"));
        mHeaderView.setLeftButtonVisibility(View.VISIBLE);
        mHeaderView.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult(RESULT_CODE_FAIL, null);
            }
        });
    }

    /**
     * removeAllCookie empties the whole WebView cookie store shared by the app, not just this
     * page's cookies. It runs at a fresh start and again at finish.
     */
    private void clearCookies() {
        if (!keepCookie) {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        }
    }

    /**
     * The two cookies are added only when both values are non-empty; otherwise the map stays empty
     * and only sync runs. Each cookie string takes the form key=value;path=/; and is set for the
     * fixed authorize URL.
     */
    private void syncCookies(String vvcOpenId, String vvcR) {
        String authUrl = "https://passport.example/oauth/2.0/authorize";

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        Map<String, String> vivoCookies = new HashMap<String, String>();
        if (!TextUtils.isEmpty(vvcOpenId) && !TextUtils.isEmpty(vvcR)) {
            vivoCookies.put("vvc_openid", vvcOpenId);
            vivoCookies.put("vvc_r", vvcR);
        }

        Set<Map.Entry<String, String>> entries = vivoCookies.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String cookieStr = entry.getKey() + "=" + entry.getValue() + ";path=/;";
            cookieManager.setCookie(authUrl, cookieStr);
        }

        CookieSyncManager.getInstance().sync();
    }

    /**
     * Methods marked JavascriptInterface are called from page script on a WebView background
     * thread. The WebView client sets url before each report so the report names the page it
     * concerns.
     */
    public class AuthJsBridge {

        private Context context;
        private String url;

        public AuthJsBridge(Context context) {
            this.context = context;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @JavascriptInterface
        public void sendError(String msg) {
            VALog.d("AuthorizeActivity", "sendError(),msg=" + msg);
            AccountReportManager.getInstance(context.getApplicationContext()).reportWebAuthPageLoadResult2(false, "null", url, msg);
        }

        @JavascriptInterface
        public void sendResource(String jsonStr) {
            VALog.d("AuthorizeActivity", "handleResource(),jsonStr=" + jsonStr);

            try {
                JSONObject timing = new JSONObject(jsonStr);
                // optLong gives 0 for a missing key. For example, loadEventEnd 1500 and
                // navigationStart 1000 give a load time of 500.
                int pageLoadTotalTime = (int) Math.abs(timing.optLong("loadEventEnd") - timing.optLong("navigationStart"));
                VALog.d("AuthorizeActivity", "pageLoadTotalTime=" + pageLoadTotalTime);
                AccountReportManager.getInstance(context.getApplicationContext()).reportWebAuthPageLoadResult2(true, String.valueOf(pageLoadTotalTime), url, "null");
            } catch (Exception e) {
                VALog.e("AuthorizeActivity", "handleResource()", e);
            }
        }
    }

    /**
     * Decides for each navigation whether it is the redirect carrying the result. It also controls
     * WebView visibility, the error page and the once-per-load reports.
     */
    public class AuthWebViewClient extends WebViewClient {

        private String redirectUrl;

        public AuthWebViewClient(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        /**
         * Returns true, blocking the load, only for URLs that parse as intents, are not web-style
         * and match no installed activity. Web-style or resolvable URLs, and those that fail to
         * parse, return false so the WebView loads them itself. Nothing here launches the intent.
         */
        private boolean handleExternalUrl(String url) {
            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                VALog.e("shouldOverrideUrl", "Bad URI " + url + ": " + e.getMessage());
                return false;
            }
            if (URL_PATTERN.matcher(url).matches()) {
                return false;
            } else {
                if (getPackageManager().resolveActivity(intent, 0) != null) {
                    return false;
                } else {
                    VALog.w("AuthorizeActivity", "this is strange url: " + url);
                    return true;
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (view == null) {
                return;
            }
            VALog.d("AuthorizeActivity", "---onPageFinished---view.getProgress()=" + view.getProgress() + "\tmIsWebLoadFinished=" + pageLoadFinished.get() + "\turl=" + url);
            // Shows the WebView again after the retry button hid it, whichever page finished.
            if (AuthorizeActivity.this.webView.getVisibility() != View.VISIBLE) {
                AuthorizeActivity.this.webView.setVisibility(View.VISIBLE);
            }
            // Requiring progress 100 and an unset flag limits timing injection to once per load,
            // even if onPageFinished fires repeatedly.
            if (view.getProgress() == 100 && !pageLoadFinished.get()) {
                //注入js获取性能数据
                VALog.d("AuthorizeActivity", "---------page finished, inject timing js--------------");
                pageLoadFinished.set(true);
                jsBridge.setUrl(url);
                // Builds a javascript: URL that passes the page's performance.timing, as JSON, to
                // the bridge's sendResource.
                String js = String.format("javascript:%s.sendResource(JSON.stringify(window.performance.timing));", "android");
                view.loadUrl(js);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            VALog.d("AuthorizeActivity", "---onPageStarted---");
            // A new load starts, so timing or errors may be reported for it again.
            pageLoadFinished.set(false);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // While finishing, the error page and the report are skipped, but the error is still
            // logged below.
            if (!AuthorizeActivity.this.isFinishing()) {
                errorPage.setVisibility(View.VISIBLE);
                pageLoadFinished.set(true);
                jsBridge.setUrl(failingUrl);
                jsBridge.sendError(description);
            }

            VALog.e("AuthorizeActivity", " error : " + description + "\t url: " + failingUrl);
        }

        /**
         * Shows a dialog with localized texts, falling back to the English defaults if a string
         * lookup throws. However the dialog is dismissed, cancelSslError runs, so the pending load
         * is cancelled.
         */
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            VALog.d("AuthorizeActivity", "---------onReceivedSslError----------");
            String title = "Warning";
            String message = "There are problems with the security certificate for this site.";
            String buttonContinue = "Continue";
            String buttonBack = "Back";
            try {
                title = getString(getStringId("vivo_account_web_ssl_error_title"));
                message = getString(getStringId("vivo_account_web_ssl_error_content"));
                buttonContinue = getString(getStringId("vivo_account_web_ssl_error_continue"));
                buttonBack = getString(getStringId("vivo_account_web_ssl_error_exit"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            final CompatDialog dialog = new CompatDialog(AuthorizeActivity.this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(buttonContinue)
                    .setNegativeButton(buttonBack)
                    .buildDialog();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    int btnType = dialog.getClickBtnType();
                    switch (btnType) {
                        case 0:
                            cancelSslError(handler, view);
                            break;

                        case 1:
                            cancelSslError(handler, view);
                            break;

                        default:
                            cancelSslError(handler, view);
                            break;
                    }
                }
            });
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            VALog.d("AuthorizeActivity", "start shouldOverrideUrlLoading: " + url);

            if (redirectUrl == null || url.toLowerCase().startsWith(redirectUrl.toLowerCase())) {
                Bundle result = OAuthCallbackParser.parseAuthResult(url);
                if (result != null) {
                    VALog.d("AuthorizeActivity", "it's redirect url");
                    finishWithResult(RESULT_CODE_SUCCESS, result);
                    return true;
                }
            } else {
                VALog.d("AuthorizeActivity", "not redirect url");
                return handleExternalUrl(url);
            }

            return handleExternalUrl(url);
        }
    }

    /**
     * Cancels the pending request and, if this load was not yet reported, reports SSLError for the
     * view's current URL. It then marks the load as handled so no timing script is injected
     * afterward.
     */
    private void cancelSslError(SslErrorHandler handler, WebView view) {
        if (handler != null) {
            handler.cancel();
        }
        if (view != null && jsBridge != null) {
            if (!pageLoadFinished.get()) {
                jsBridge.setUrl(view.getUrl());
                jsBridge.sendError("SSLError");
            }
        }
        pageLoadFinished.set(true);
    }
}
