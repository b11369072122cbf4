// Stand-in for the maker's web view SDK (com.vivo.ic.webview; no registry serves it): the SDK's
// chrome client, a platform WebChromeClient that keeps the page's context.
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

public class HtmlWebChromeClient extends WebChromeClient {
    protected final Context mContext;

    public HtmlWebChromeClient(Context context) {
        mContext = context;
    }
}
