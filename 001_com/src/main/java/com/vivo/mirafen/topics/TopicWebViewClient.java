/*
 * WebView client for topic pages that passes the source URL to VivoWebViewClient and logs it.
 */
package com.vivo.mirafen.topics;

import app.log.AppLog;

import web.client.VivoWebViewClient;

/**
 * TopicWebView专用WebViewClient
 */
public class TopicWebViewClient extends VivoWebViewClient {

    public TopicWebViewClient(String url) {
        super(url);
        AppLog.debugLegacy("BaseWebviewClientWithRest", "TopicWebViewClient sourUrl: " + url);
    }
}
