/*
 * Exposes the platform android.webkit.CookieManager through the ICookieManager interface as one
 * lazily created shared object. getInstance builds that object on first use, and the constructor
 * stores the platform manager in a static field that every delegating instance method then reads.
 * Callbacks given to the asynchronous remove and set methods are wrapped in anonymous forwarders,
 * and a null callback reaches the platform as null. The privateBrowsing overloads, the third-party
 * cookie methods and flushCookieStore return fixed values or do nothing instead of calling the
 * platform.
 */
package com.vivo.v5.system;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.vivo.v5.interfaces.ICookieManager;
import com.vivo.v5.interfaces.IWebView;

public final class SystemCookieManager implements ICookieManager {

    /**
     * Static, but assigned only in the private constructor, so it is set by the first getInstance
     * call; instance methods can only be reached through that instance, so they never see it
     * unset.
     */
    private static CookieManager cookieManager;

    private static SystemCookieManager instance;

    /**
     * The first call creates the instance, and later calls return that same one.
     */
    public static SystemCookieManager getInstance() {
        if (instance == null) {
            instance = new SystemCookieManager();
        }
        return instance;
    }

    private SystemCookieManager() {
        cookieManager = CookieManager.getInstance();
    }

    /**
     * Static and independent of the singleton, so it can be called before getInstance.
     */
    public static boolean isAllowFileSchemeCookies() {
        return CookieManager.allowFileSchemeCookies();
    }
    @Override
    public
    final boolean acceptCookie() {
        return cookieManager.acceptCookie();
    }

    @Override
    public
    final boolean acceptThirdPartyCookies(IWebView iWebView) {
        // Returns false for any view without consulting the platform manager.
        return false;
    }

    @Override
    protected final
    Object clone() throws CloneNotSupportedException {
        // Always throws, so the shared manager cannot be copied through clone.
        throw new CloneNotSupportedException("doesn't implement Cloneable");
    }

    @Override
    public
    final void flush() {
        cookieManager.flush();
    }

    @Override
    public final void flushCookieStore() {
    }

    @Override
    public
    final String getCookie(String url) {
        return cookieManager.getCookie(url);
    }

    @Override
    public
    final String getCookie(String url, boolean privateBrowsing) {
        // Returns an empty string for every url and flag, unlike the one-argument overload, which
        // asks the platform.
        return "";
    }

    @Override
    public
    final boolean hasCookies() {
        return cookieManager.hasCookies();
    }

    @Override
    public final boolean hasCookies(boolean privateBrowsing) {
        return false;
    }

    @Override
    public
    final void removeAllCookie() {
        cookieManager.removeAllCookie();
    }

    @Override
    public
    final void removeAllCookies(ValueCallback<Boolean> callback) {
        // A null callback stays null, so the platform gets no callback; otherwise the wrapper
        // passes the platform's Boolean result on unchanged.
        ValueCallback<Boolean> wrapper = callback == null ? null :
                new ValueCallback<Boolean>() {
                    @Override
                    public final void onReceiveValue(Boolean result) {
                        callback.onReceiveValue(result);
                    }
                };

        cookieManager.removeAllCookies(wrapper);
    }

    @Override
    public
    final void removeExpiredCookie() {
        cookieManager.removeExpiredCookie();

    }

    @Override
    public
    final void removeSessionCookie() {
        cookieManager.removeSessionCookie();
    }

    @Override
    public
    final void removeSessionCookies(ValueCallback<Boolean> callback) {
        ValueCallback<Boolean> wrapper = callback == null ? null :
                new ValueCallback<Boolean>() {
                    @Override
                    public final void onReceiveValue(Boolean result) {
                        callback.onReceiveValue(result);
                    }
                };
        cookieManager.removeSessionCookies(wrapper);
    }

    @Override
    public
    final void setAcceptCookie(boolean accept) {
        cookieManager.setAcceptCookie(accept);
    }

    @Override
    public
    final void setAcceptThirdPartyCookies(IWebView iWebView, boolean accept) {
    }

    @Override
    public
    final void setCookie(String url, String value) {
        cookieManager.setCookie(url, value);
    }

    @Override
    public
    final void setCookie(String url, String value, ValueCallback<Boolean> callback) {
        ValueCallback<Boolean> wrapper = callback == null ? null :
                new ValueCallback<Boolean>() {
                    @Override
                    public final void onReceiveValue(Boolean result) {
                        callback.onReceiveValue(result);
                    }
                };
        cookieManager.setCookie(url, value, wrapper);
    }

    @Override
    public final void setAcceptFileSchemeCookies(boolean accept) {
        // Static platform setting that applies to the whole process, not to this instance.
        CookieManager.setAcceptFileSchemeCookies(accept);
    }
}
