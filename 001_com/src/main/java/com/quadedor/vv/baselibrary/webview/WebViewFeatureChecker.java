package com.quadedor.vv.baselibrary.webview;

import util.WebViewSupport;

/** Whether the web page features (the web view's user agent among them) can be set up here. */
public class WebViewFeatureChecker {

    public static boolean isEnabled() {
        return WebViewSupport.isSupported();
    }
}
