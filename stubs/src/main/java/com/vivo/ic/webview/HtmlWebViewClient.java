// Stand-in for the maker's web view SDK (com.vivo.ic.webview; no registry serves it): the SDK's web
// view client, a platform WebViewClient that scales page text with the font scale. The account and
// device getters the SDK hands the page are for subclasses to answer.
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebViewClient;

import java.util.HashMap;

public abstract class HtmlWebViewClient extends WebViewClient {
    protected final Context mContext;
    protected final IBridge mBridge;
    protected final CommonWebView mWebView;

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
        mContext = context;
        mBridge = bridge;
        mWebView = webView;
    }

    public abstract boolean isLogin();

    public abstract String getUserName();

    public abstract String getImei();

    public abstract String getToken();

    public abstract String getUfsid();

    public abstract String getOpenId();

    public abstract String getValueForCookies(HashMap<String, String> params);

    /** When enabled, page text follows fontScale, at most maxScale times the normal size. */
    public void setFontMultiple(boolean enable, float fontScale, float maxScale) {
        if (mWebView == null) {
            return;
        }
        float scale = enable ? Math.min(fontScale, maxScale) : 1f;
        mWebView.getSettings().setTextZoom(Math.round(scale * 100));
    }
}
