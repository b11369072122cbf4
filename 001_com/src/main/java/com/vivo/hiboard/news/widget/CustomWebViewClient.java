package com.vivo.hiboard.news.widget;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.vivo.v5.webkit.WebView;
import com.vivo.v5.webkit.WebViewClient;

/**
 * WebViewClient with a page load timeout: a page that has started and not finished within the
 * given time gets onWebViewLoadTimeout.
 */
public class CustomWebViewClient extends WebViewClient {
    private final long mTimeoutMillis;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onWebViewLoadTimeout();
        }
    };

    public CustomWebViewClient(long timeoutMillis) {
        this.mTimeoutMillis = timeoutMillis;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        removeTimeoutRunnable();
        mHandler.postDelayed(mTimeoutRunnable, mTimeoutMillis);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        removeTimeoutRunnable();
    }

    /** Called on the main thread when the page did not finish loading in time. */
    public void onWebViewLoadTimeout() {
    }

    public void removeTimeoutRunnable() {
        mHandler.removeCallbacks(mTimeoutRunnable);
    }
}
