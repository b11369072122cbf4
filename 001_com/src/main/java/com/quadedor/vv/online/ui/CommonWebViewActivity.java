/*
 * Shows a web page whose address arrives as the percent-encoded "url" query parameter of the
 * intent's data URI. The activity finishes at once if the URI or parameter is missing, or if the
 * decoded address fails the validity check. setCallbackFunction stores a JavaScript function name
 * and starts login. The login listener is registered in initData and unregistered in onDestroy. On
 * login it resets cookies and then, on the main thread, calls that function with 1.
 */
package com.quadedor.vv.online.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;
import com.quadedor.vv.baselibrary.webview.WebViewActivity;
import com.quadedor.vv.export.R;
import com.vivo.ic.webkit.WebView;

import utils.UriParamUtils;
import utils.UserAgentUtil;
import util.DetailPageArgs;

import web.WebHost;

import tracker.ReportTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import log.Logger;
import account.CacheManager;
import account.CacheManager.LoginStateListener;
import account.LoginResult;

/**
 * 通用的网页展示类
 */
@ReportClassDescription(classType = ClassType.ACTIVITY, description = "通用的网页展示类")
public class CommonWebViewActivity extends WebViewActivity implements WebHost {

    /**
     * Used as the page's JavaScript callback until setCallbackFunction supplies a non-empty name.
     */
    private String jsCallbackName = "onResume";
    /**
     * Taken from the "channel" parameter and returned as the page name.
     */
    private String channel = "";
    private String loginFrom2;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            finish();
            return;
        }

        String url = UriParamUtils.getParam(uri, "url", "");
        String title = UriParamUtils.getParam(uri, "title", "");
        channel = UriParamUtils.getParam(uri, "channel", "");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        try {
            String decodeUrl = URLDecoder.decode(url, "UTF-8");
            this.url = UserAgentUtil.isValidUrl(decodeUrl) ? decodeUrl : null;
            if (!TextUtils.isEmpty(title)) {
                this.title = URLDecoder.decode(title, "UTF-8");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            Logger.exception(e);
        }

        if (TextUtils.isEmpty(this.url)) {
            Logger.info("CommonWebViewActivity", "url invalid. exit!");
            finish();
            return;
        }

        Logger.info("CommonWebViewActivity", "[url]:" + this.url + "," +
                "[title]:" + this.title + "," +
                "[channel]:" + channel);
    }

    @Override
    protected void initData() {
        super.initData();
        CacheManager.register(loginStateListener);
        Intent intent = getIntent();
        // The login source read here is passed on to CacheManager.startLogin when the page asks
        // for login.
        loginFrom2 = intent.getStringExtra("login_from");
    }

    @Override
    public String getPageName() {
        return channel;
    }

    @Override
    public void initWebView() {
        super.initWebView();
        // JavaScript is enabled so the page can reach the bridge objects added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new DetailPageArgs(url, this), "AccountInfo");
        // A separate DetailPageArgs instance is exposed under a second name, so both names are
        // reachable from the page.
        webView.addJavascriptInterface(new DetailPageArgs(url, this), "H5Interface");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.LibAppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the base teardown so a late login event does not reach a
        // destroyed web view.
        CacheManager.unregister(loginStateListener);
        super.onDestroy();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void setCallbackFunction(String callbackFunc) {
        // An empty name keeps the previous callback, but login is started either way.
        if (!TextUtils.isEmpty(callbackFunc))
            jsCallbackName = callbackFunc;
        CacheManager.startLogin(fragmentActivity, loginFrom2);
    }

    @Override
    public Activity getWebHost() {
        return this;
    }

    /**
     * WebView methods must run on the main thread, so the reload after login is posted through
     * this handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private LoginStateListener loginStateListener = new LoginStateListener() {
        @Override
        public void onLoginStart() {

        }

        @Override
        public void onLogin() {
            ReportTracker.trackEnd("8");
            // Cookies are reset only when the web view already has a loaded URL.
            if (null != webClient && !TextUtils.isEmpty(webView.getUrl())) {
                webClient.setBaseCookies(url);
            }
            mainHandler.post(() -> reloadScript());
        }

        @Override
        public void onLogout() {

        }

        @Override
        public void onLoginResult(LoginResult loginResult) {

        }

        // tells the page through its registered callback that login succeeded
        private void reloadScript() {
            // With the default name this runs "javascript:onResume(1)".
            webView.loadUrl("javascript:" + jsCallbackName + "(1)");
        }
    };
}
