// Stand-in for the maker's multi-web-view SDK CommonWebView: the SDK's web view, a plain
// android.webkit.WebView underneath (through com.vivo.ic.webkit.WebView). Its page owner gets the
// page events through a WebCallBack; activity results go on to the SDK chrome client's file chooser.
package com.vivo.ic.multiwebview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.vivo.ic.webkit.WebView;

public class CommonWebView extends WebView {

    public CommonWebView(Context context) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private WebCallBack webCallBack;
    private android.webkit.WebChromeClient chromeClient;

    public void setWebCallBack(WebCallBack callBack) {
        webCallBack = callBack;
    }

    public WebCallBack getWebCallBack() {
        return webCallBack;
    }

    @Override
    public void setWebChromeClient(android.webkit.WebChromeClient client) {
        chromeClient = client;
        super.setWebChromeClient(client);
    }

    /** Pages are drawn dark in night mode. */
    public void setNightMode(boolean nightMode) {
        getSettings().setForceDark(nightMode ? android.webkit.WebSettings.FORCE_DARK_ON
                : android.webkit.WebSettings.FORCE_DARK_OFF);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (chromeClient instanceof HtmlWebChromeClient) {
            ((HtmlWebChromeClient) chromeClient).onActivityResult(requestCode, resultCode, data);
        }
    }
}
