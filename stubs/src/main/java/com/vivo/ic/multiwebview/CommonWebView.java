// Stand-in for the maker's multi-web-view SDK CommonWebView: a plain android.webkit.WebView.
package com.vivo.ic.multiwebview;

import android.content.Context;
import android.webkit.WebView;

public class CommonWebView extends WebView {

    public CommonWebView(Context context) {
        super(context);
    }
}
