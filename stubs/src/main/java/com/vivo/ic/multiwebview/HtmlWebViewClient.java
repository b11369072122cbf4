// Stand-in for the maker's multi-web-view SDK HtmlWebViewClient: a platform WebViewClient that
// hands the page callbacks on in the SDK's types, puts the host's JS bridge on the page and scales
// page text with the font scale. The account and device getters are for subclasses to answer.
package com.vivo.ic.multiwebview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.WebViewClient;

import com.vivo.ic.webkit.SslErrorHandler;
import com.vivo.ic.webkit.WebView;

import java.util.HashMap;

public abstract class HtmlWebViewClient extends WebViewClient {
    /** Name the page reaches the host's bridge under. */
    public static final String JS_BRIDGE_NAME = "AppWebClient";

    protected final Context mContext;
    protected final CommonWebView mWebView;

    public HtmlWebViewClient(Context context, android.webkit.WebView bridgeHost, CommonWebView webView) {
        mContext = context;
        mWebView = webView;
        CommonJsBridge bridge = buildJsInterface();
        if (bridgeHost != null && bridge != null) {
            bridgeHost.getSettings().setJavaScriptEnabled(true);
            bridgeHost.addJavascriptInterface(bridge, JS_BRIDGE_NAME);
        }
    }

    /** No bridge unless a subclass gives one. */
    protected CommonJsBridge buildJsInterface() {
        return null;
    }

    public abstract String getAaid();

    public abstract String getOaid();

    public abstract String getVaid();

    public abstract String getImei();

    public String getElapsedtime() {
        return null;
    }

    public abstract String getToken();

    public abstract String getOpenId();

    public abstract String getUserName();

    public abstract boolean isLogin();

    public abstract String getUfsid();

    public abstract String getValueForCookies(HashMap<String, String> params);

    /** When enabled, page text follows fontScale, at most maxScale times the normal size. */
    public void setFontMultiple(boolean enable, float fontScale, float maxScale) {
        if (mWebView == null) {
            return;
        }
        float scale = enable ? Math.min(fontScale, maxScale) : 1f;
        mWebView.getSettings().setTextZoom(Math.round(scale * 100));
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /** Refuses the page by default. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public final void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        if (view instanceof WebView) {
            onPageStarted((WebView) view, url, favicon);
        }
    }

    @Override
    public final void onPageFinished(android.webkit.WebView view, String url) {
        if (view instanceof WebView) {
            onPageFinished((WebView) view, url);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        if (view instanceof WebView) {
            onReceivedError((WebView) view, errorCode, description, failingUrl);
        }
    }

    @Override
    public final void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
        if (view instanceof WebView) {
            onReceivedSslError((WebView) view, new SslErrorHandler(handler), error);
        } else {
            handler.cancel();
        }
    }
}
