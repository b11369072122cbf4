// Stand-in for the vivo V5 web core's CookieManager (com.vivo.v5.webkit; not served by any registry):
// the V5 WebView of this build draws with the platform web view, so the cookies are the platform's.
package com.vivo.v5.webkit;

public class CookieManager {
    private static CookieManager sInstance;

    private final android.webkit.CookieManager mSystem;

    private CookieManager(android.webkit.CookieManager system) {
        mSystem = system;
    }

    public static synchronized CookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManager(android.webkit.CookieManager.getInstance());
        }
        return sInstance;
    }

    public String getCookie(String url) {
        return mSystem.getCookie(url);
    }

    public void setCookie(String url, String value) {
        mSystem.setCookie(url, value);
    }

    public void setAcceptCookie(boolean accept) {
        mSystem.setAcceptCookie(accept);
    }

    public void flush() {
        mSystem.flush();
    }
}
