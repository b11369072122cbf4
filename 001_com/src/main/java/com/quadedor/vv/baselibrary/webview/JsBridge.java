package com.quadedor.vv.baselibrary.webview;

import com.vivo.ic.webkit.WebView;

import web.WebHost;

/**
 * Tells the shown web page of its page's lifecycle: when enabled, the page's window.onPause and
 * window.onDestroy handlers (where the page defines them) run as the page pauses and goes away.
 */
class JsBridge {

    private WebHost host;
    private final boolean enabled;

    JsBridge(WebHost host, boolean enabled) {
        this.host = host;
        this.enabled = enabled;
    }

    void pause() {
        callPage("onPause");
    }

    void destroy() {
        callPage("onDestroy");
        host = null;
    }

    private void callPage(String function) {
        if (!enabled || host == null) {
            return;
        }
        WebView webView = host.getWebView();
        if (webView != null) {
            webView.evaluateJavascript("window." + function + " && window." + function + "()", null);
        }
    }
}
