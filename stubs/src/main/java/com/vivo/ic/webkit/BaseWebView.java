// Stand-in for the maker's web SDK BaseWebView: a plain android.webkit.WebView.
package com.vivo.ic.webkit;

import android.content.Context;

public class BaseWebView extends android.webkit.WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }
}
