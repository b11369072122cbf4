package com.vivo.v5.webkit;

import androidx.annotation.Keep;

/**
 * The decision on a page load that hit an SSL error: go on or stop.
 */
@Keep
public class SslErrorHandler {
    private final android.webkit.SslErrorHandler mHandler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        mHandler = handler;
    }

    public void proceed() {
        if (mHandler != null) {
            mHandler.proceed();
        }
    }

    public void cancel() {
        if (mHandler != null) {
            mHandler.cancel();
        }
    }
}
