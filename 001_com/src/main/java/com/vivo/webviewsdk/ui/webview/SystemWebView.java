/*
 * Builds an android.webkit WebView that mirrors BaseWebView's behaviour on the platform engine.
 * Constructors call init, which applies display flags and WebSettings and may add a progress bar.
 * Settings come either from an OperationWebView instance or from a built-in default list, and a
 * token from that instance can be appended to the user agent. Scroll events reuse
 * BaseWebView.ScrollListener, so one listener type serves both view classes.
 */
package com.vivo.webviewsdk.ui.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import webview.OperationWebView;

public class SystemWebView extends WebView {
    private WebProgressBar mProgressBar;

    public SystemWebView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SystemWebView(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SystemWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initWebViewSettings(this);
        OperationWebView operation = OperationWebView.getInstanceOrNull();
        // This uses the same rule as BaseWebView: without an OperationWebView instance, or when it
        // reports images enabled, mProgressBar stays null.
        if(operation != null && !operation.isImageEnabled()){
            mProgressBar = new WebProgressBar(context);
            addView(mProgressBar);
        }

    }

    private void initWebViewSettings(WebView webView) {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setBackgroundColor(0xFFFFFFFF);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        WebSettings settings = webView.getSettings();
        OperationWebView operation = OperationWebView.getInstanceOrNull();
        // When an OperationWebView with non-null getSettings exists, the defaults below are
        // skipped and the local reference switches to getSystemSettings. The later user-agent step
        // then writes to that object rather than to this view's own settings.
        if (operation != null && operation.getSettings()!=null){
            settings = operation.getSystemSettings();
        }else{
            settings.setAppCacheEnabled(true);
            // App cache files go under the application's cache directory obtained from this view's
            // context.
            settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
            // This goes through this view's own settings, which in this branch are the same object
            // as the local reference.
            this.getSettings().setDatabaseEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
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
            //系统WebView 设置文字大小
            settings.setTextZoom(100);
            settings.setMediaPlaybackRequiresUserGesture(false);
            setDrawingCacheEnabled(true);
        }
        // Only a non-empty token is appended; for example, agent "UA" with token "t1" becomes "UA
        // package t1".
        if (operation != null && !TextUtils.isEmpty(operation.getToken())) {
            String nua = settings.getUserAgentString() + " package " + operation.getToken();
            settings.setUserAgentString(nua);
        }
    }

    public WebProgressBar getProgressBar(){
        return mProgressBar;
    }

    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    private BaseWebView.ScrollListener onScrollChangeListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (onScrollChangeListener == null) {
            return;
        }
        // Only an exact vertical offset of 0 counts as the page top; any other value reports a
        // plain scroll change.
        if (t == 0) {
            onScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {
            onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    //禁止网络图片
    public void setBlockImage(boolean isBlock) {

        // This acts on this view's own settings even when init took its settings from
        // OperationWebView.
        this.getSettings().setBlockNetworkImage(isBlock);

    }

    public void setOnScrollChangeListener(BaseWebView.ScrollListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

}
