// Stand-in for the maker's multi-web-view SDK CommonJsBridge: the page's calls to the host app
// (full screen, share, login), reached from JavaScript under the name the web view client gives it.
package com.vivo.ic.multiwebview;

import android.webkit.JavascriptInterface;

public abstract class CommonJsBridge {

    @JavascriptInterface
    public abstract void webViewFull(String param, String callback);

    @JavascriptInterface
    public abstract void share(String param, String callback);

    @JavascriptInterface
    public abstract void login(String param, String callback);
}
