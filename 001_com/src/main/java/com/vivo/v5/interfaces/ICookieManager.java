/*
 * Declares the cookie operations the web view core answers: reading, writing and removing cookies
 * per url, the accept policies, and flushing the store to storage.
 */
package com.vivo.v5.interfaces;

import android.webkit.ValueCallback;

import androidx.annotation.Keep;

/**
 * The cookie store of the web view core; SystemCookieManager serves it over the platform one.
 */
@Keep
public interface ICookieManager {
    boolean acceptCookie();

    boolean acceptThirdPartyCookies(IWebView webView);

    void flush();

    void flushCookieStore();

    String getCookie(String url);

    /**
     * Each overload here differs from its sibling in parameter count, so a ServiceProxy lookup by
     * name and count still picks the right one.
     */
    String getCookie(String url, boolean privateBrowsing);

    boolean hasCookies();

    boolean hasCookies(boolean privateBrowsing);

    void removeAllCookie();

    void removeAllCookies(ValueCallback<Boolean> callback);

    void removeExpiredCookie();

    void removeSessionCookie();

    void removeSessionCookies(ValueCallback<Boolean> callback);

    void setAcceptCookie(boolean accept);

    void setAcceptThirdPartyCookies(IWebView webView, boolean accept);

    void setCookie(String url, String value);

    void setCookie(String url, String value, ValueCallback<Boolean> callback);

    void setAcceptFileSchemeCookies(boolean accept);
}
