// Stand-in for the maker's web view SDK (com.vivo.ic.webview; no registry serves it): the SDK's web
// view, a plain android.webkit.WebView that is also the page's bridge host.
package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CommonWebView extends WebView implements IBridge {

    public CommonWebView(Context context) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
