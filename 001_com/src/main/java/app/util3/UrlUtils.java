/*
 * Guards web-view loads with a domain allowlist. The allowlist comes from the operation web view
 * when it supplies one, and otherwise from a fixed two-entry list; the check itself is
 * DomainChecker's suffix match.
 */
package app.util3;

import android.text.TextUtils;
import android.view.View;

import com.vivo.v5.webkit.WebView;

import java.util.Arrays;

import webview.OperationWebView;

public class UrlUtils {
    /**
     * Current page address that loadUrlIfAllowed checks against the allowlist, rather than the url
     * it is asked to load.
     */
    public static String url;
    public static boolean isUrlAllowed(String inputURL) {
        Logger.debug("JSInterfaceUtils", "checkUrlDomain inputUrl " + inputURL);

        if (TextUtils.isEmpty(inputURL)) {
            return false;
        }

        OperationWebView operationWebView = OperationWebView.getInstanceOrNull();
        String[] urlsFromOsAPI = operationWebView == null ? null : operationWebView.getAllowedUrls();

        // 默认使用固定的列表
        if (urlsFromOsAPI == null || urlsFromOsAPI.length == 0) {
            // A null or empty list from the web view falls back to these defaults rather than
            // rejecting everything.
            urlsFromOsAPI = new String[]{".cn.vendor.example", ".vendor.example"};
        }

        return DomainChecker.isAllowedUrl(inputURL, Arrays.asList(urlsFromOsAPI));
    }
    /**
     * Loads the url (a page or a "javascript:" call) into the web view, of either kind; any other
     * view is ignored.
     */
    public static void loadUrl(View webView, String url) {
        if (webView instanceof WebView) {
            ((WebView) webView).loadUrl(url);
        } else if (webView instanceof android.webkit.WebView) {
            ((android.webkit.WebView) webView).loadUrl(url);
        }
    }

    // 仅当当前页面地址在允许的域名内时才加载
    public static void  loadUrlIfAllowed(View webView, String url) {
        // Nothing loads until UrlUtils.url has been set to a non-empty address.
        if (webView == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(UrlUtils.url)) {
            return;
        }
        if (webView instanceof WebView && UrlUtils.isUrlAllowed(UrlUtils.url)) {
            ((WebView) webView).loadUrl(url);
        } else if (webView instanceof android.webkit.WebView && UrlUtils.isUrlAllowed(UrlUtils.url)) {
            ((android.webkit.WebView) webView).loadUrl(url);
        }
    }
}
