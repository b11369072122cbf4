package webbridge;

import com.vivo.v5.webkit.WebView;

/**
 * Hands the web activity its web view and sets that view's clients.
 */
public interface WebViewHelper {
    WebView getWebView();

    void initWebClients();
}
