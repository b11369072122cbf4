// Stand-in for the maker's web SDK BaseWebView: a plain android.webkit.WebView.
package com.vivo.ic.webkit;

import android.content.Context;
import android.util.AttributeSet;

public class BaseWebView extends android.webkit.WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }
}
