// Stand-in for the maker's web SDK WebView: the SDK's web view type its clients are called with.
package com.vivo.ic.webkit;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends BaseWebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
