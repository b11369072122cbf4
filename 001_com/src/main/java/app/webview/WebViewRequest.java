/*
 * Captures url, headers, title and type from a WebViewConfig at construction, together with an
 * enabled flag, as the input a WebViewFactory builds a view from.
 */
package app.webview;

import app.cache.CacheStore;
import app.webconfig.WebViewConfig;

import java.util.Map;

public class WebViewRequest {
    private boolean enabled;
    private String url;
    private Map<String, String> headers;
    private String title;

    private int type;
    private CacheStore webView;

    public WebViewRequest(WebViewConfig config,boolean enabled) {
        this.enabled = enabled;
        url=config.getUrl();
        // Stores whatever map config.getHeaders returns; getHeaders below hands back that same
        // reference.
        headers=config.getHeaders();
        title=config.getTitle();
        type=config.getType();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The constructor never sets this, so getWebView returns null until setWebView is called.
     */
    public void setWebView(CacheStore webView) {
        this.webView = webView;
    }

    public CacheStore getWebView() {
        return webView;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
