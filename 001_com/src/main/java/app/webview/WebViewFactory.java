package app.webview;

import com.vivo.mirafen.fastwebview.TelnoTorView;

/**
 * Builds a TelnoTorView from a request. The choice of cache store and settings is left to the
 * implementation.
 */
public interface WebViewFactory {
    public TelnoTorView createWebView(WebViewRequest request);
}
