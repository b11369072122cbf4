/*
 * Base callback set for a WebView's page loading, meant to be subclassed, where every method gives
 * the default answer: urls load normally, requests are not intercepted, and key events and render
 * process loss are not handled. The request-based overloads of url override, interception and
 * error reporting forward to the older url-string overloads. A subclass that overrides only the
 * string version therefore still sees calls made with a request.
 */
package com.vivo.v5.webkit;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;

import androidx.annotation.Keep;

/**
 * Receives page load events of a WebView and may take over url loading and resource requests.
 * Every method does the default: load normally, answer nothing, cancel on SSL errors.
 */
@Keep
public class WebViewClient {
    /**
     * These four values equal android.webkit.WebViewClient's constants of the same names.
     */
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_HOST_LOOKUP = -2;
    public static final int ERROR_CONNECT = -6;
    public static final int ERROR_TIMEOUT = -8;

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {}

    public void onPageFinished(WebView view, String url) {}

    public void onLoadResource(WebView view, String url) {}

    public void onPageCommitVisible(WebView view, String url) {}

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {}

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            // Only main-frame failures reach the older overload, so a failing image or script
            // inside a page does not trigger it.
            onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
        }
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {}

    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Sending dontResend declines the resubmission, so the form is not posted again.
        dontResend.sendToTarget();
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {}

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling refuses to continue past the certificate error, so the load does not go on.
        handler.cancel();
    }

    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return false;
    }

    public void onScaleChanged(WebView view, float oldScale, float newScale) {}

    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return false;
    }
}
