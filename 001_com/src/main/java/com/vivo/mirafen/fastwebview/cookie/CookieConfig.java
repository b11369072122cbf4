/*
 * Holds one process-wide optional CookieJar and two ordered CookieFilter lists. The instance is
 * created once, through the holder idiom, on the first getInstance call. WebViewCookieJar reads
 * both lists through the package-private getters. destroy empties the lists but keeps the same
 * list objects.
 */
package com.vivo.mirafen.fastwebview.cookie;

import resource.Destroyable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.CookieJar;

public class CookieConfig implements Destroyable {

    private static class SingletonHolder {
        private static final CookieConfig instance = new CookieConfig();
    }

    public static CookieConfig getInstance() {
        return SingletonHolder.instance;
    }

    private CookieConfig() {
        requestInterceptors = new ArrayList<>();
        responseInterceptors = new ArrayList<>();
    }

    private CookieJar cookieJar;
    private final List<CookieFilter> requestInterceptors;
    private final List<CookieFilter> responseInterceptors;

    public CookieJar getCookieJar() {
        // While no jar is held, each call builds a new WebViewCookieJar, so callers get separate
        // instances.
        return cookieJar == null ? new WebViewCookieJar() : cookieJar;
    }

    List<CookieFilter> getRequestInterceptors() {
        return requestInterceptors;
    }

    @Override
    public void destroy() {
        requestInterceptors.clear();
        responseInterceptors.clear();
        cookieJar = null;
    }

    List<CookieFilter> getResponseInterceptors() {
        return responseInterceptors;
    }
}
