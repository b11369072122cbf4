/*
 * A WebViewClient for the alternate webkit WebView with the error codes of SystemWebViewClient: 0
 * or 3 for source-page load errors depending on network availability, 1 for main-frame HTTP
 * errors, and 4 for SSL errors. Link navigations load in the same view only when
 * UrlUtils.isUrlAllowed accepts them.
 */
package web.client;

import android.net.http.SslError;

import com.vivo.v5.webkit.SslErrorHandler;
import com.vivo.v5.webkit.WebResourceRequest;
import com.vivo.v5.webkit.WebResourceResponse;
import com.vivo.v5.webkit.WebView;
import com.vivo.v5.webkit.WebViewClient;

import app.util3.Logger;
import app.util3.NetworkMonitor2;
import app.util3.UrlUtils;

public class VivoWebViewClient extends WebViewClient {

    private static final String tag = "BaseWebViewClient";
    private ErrorListener errorListener;
    private String sourceUrl;
    /**
     * Cleared by shouldOverrideUrlLoading; no code in this class reads it.
     */
    boolean loadingUrl = true;

    public VivoWebViewClient(String s) {
        sourceUrl = s;
    }

    public VivoWebViewClient setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        Logger.info(tag, "onPageFinished");
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String s, String s1) {
        super.onReceivedError(webView, errorCode, s, s1);
        Logger.info(tag, "onReceivedError s:" + s + " sourceurl:" + sourceUrl + "  s1:" + s1 + "  i:" + errorCode);
        // Checking sourceUrl for null first means a client built with a null URL never reports
        // load errors.
        if (sourceUrl != null && s1.contains(sourceUrl) && errorListener != null) {
            if (NetworkMonitor2.getInstance().isNetworkAvailable()) {
                errorListener.onError(3);
            } else {
                errorListener.onError(0);
            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(webView, request, errorResponse);
        if (request.isForMainFrame()) { //只有主页面才去处理http响应状态码
            if (errorListener != null) {
                errorListener.onError(1);
            }
        }
        // The URL is logged for every HTTP error, even though only the main frame triggers
        // onError(1).
        Logger.e(tag, "onReceivedHttpError: mainframe url: " + request.getUrl().toString());
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Logger.e(tag, "onReceivedSslError: " + sslError.toString());
        // The load is cancelled, never allowed to proceed, before error 4 is reported.
        sslErrorHandler.cancel();
        if (errorListener != null) {
            errorListener.onError(4);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        Logger.info(tag, "shouldOverrideUrlLoading request: " + s);
        loadingUrl = false;
        if (UrlUtils.isUrlAllowed(s)) {
            webView.loadUrl(s);
        }
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        // Logs each resource URL; the superclass decides the response.
        Logger.info(tag, "shouldInterceptRequest " + s);
        return super.shouldInterceptRequest(webView, s);
    }
}
