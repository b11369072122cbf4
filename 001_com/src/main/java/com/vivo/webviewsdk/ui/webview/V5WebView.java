/*
 * Supplies the settings hook that BaseWebView's constructor calls for the V5 engine. It sets
 * display flags and turns off two V5 API features when that API is returned. It then either takes
 * settings from OperationWebView or applies local defaults, including a page theme based on dark
 * mode. Finally it may append a token to the user agent. The constructors only forward to
 * BaseWebView.
 */
package com.vivo.webviewsdk.ui.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.v5.webkit.WebSettings;
import com.vivo.v5.webkit.WebView;

import app.util3.DarkModeHelper;
import webview.OperationWebView;

public class V5WebView extends BaseWebView {
    /**
     * 获取一个新的V5WebView
     */
    public V5WebView(Context context) {
        super(context);
    }

    public V5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public V5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initWebViewSettings(WebView webView) {

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setBackgroundColor(0xFFFFFFFF);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        // The null check skips both feature switches when no WebViewApi object is returned,
        // instead of dereferencing it.
        if (webView.getWebViewApi() != null) {
            webView.getWebViewApi().setFreeScrollEnable(false);
            webView.getWebViewApi().setBrandsPanelEnable(false);
        }

        WebSettings settings = webView.getSettings();
        OperationWebView operation = OperationWebView.getInstanceOrNull();
        // A non-null operation settings object replaces the local reference, and all defaults
        // below are skipped, including the page theme, which is therefore set only on the default
        // path.
        if (operation != null && operation.getSettings()!=null){
            settings = operation.getSettings();
        }else{

            settings.setAppCacheEnabled(true);
            settings.setAppCachePath(this.getContext().getCacheDir().getAbsolutePath());
            this.getSettings().setDatabaseEnabled(true);
            settings.setCacheMode(-1);
            settings.setGeolocationEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setBuiltInZoomControls(false);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

            settings.setLoadsImagesAutomatically(true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setAllowFileAccess(false);

            //设置文字大小
            settings.setTextZoom(100);

            settings.setMediaPlaybackRequiresUserGesture(false);

            // 页面主题：1 为深色，0 为普通
            int themeType = DarkModeHelper.getInstance().isNightModeOn() ? 1 : 0;
            settings.getExtension().setPageThemeType(themeType);
            setDrawingCacheEnabled(true);
        }
        // TextUtils.isEmpty treats a null or empty token as absent, leaving the user agent
        // unchanged; otherwise " package " plus the token is appended.
        if (operation != null && !TextUtils.isEmpty(operation.getToken())) {
            String nua = settings.getUserAgentString() + " package " + operation.getToken();
            settings.setUserAgentString(nua);
        }
    }
}
