/*
 * Lets OkHttp share cookies with the webkit CookieManager singleton. Loading parses the manager's
 * cookie string for the request host and then runs CookieConfig's response filters over it. Saving
 * runs the request filters and writes each remaining cookie back. Both methods lock on the jar
 * instance.
 */
package com.vivo.mirafen.fastwebview.cookie;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.v5.webkit.CookieManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class WebViewCookieJar implements CookieJar {

    private CookieConfig cookieManager;

    @NonNull
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookieList = new ArrayList<>();
        CookieManager manager = CookieManager.getInstance();
        String cookie = manager.getCookie(url.host());
        if (!TextUtils.isEmpty(cookie)) {
            // A string such as "a=1; b=2" splits into "a=1" and " b=2". Each piece is parsed
            // against the request URL, so it carries only a name and value plus defaults from that
            // URL. Pieces that fail to parse are dropped.
            String[] array = cookie.split(";");
            for (String s: array) {
                Cookie c = Cookie.parse(url, s);
                if (c != null) {
                    cookieList.add(c);
                }
            }
        }

        List<CookieFilter> cookieFilters = cookieManager.getResponseInterceptors();
        if (cookieFilters != null && !cookieFilters.isEmpty()) {
            for (CookieFilter filter : cookieFilters) {
                // Each filter gets the previous filter's output and must return a non-null list,
                // because the result is either returned or iterated.
                cookieList = filter.filterCookies(url, cookieList);
            }
        }

        return cookieList;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<CookieFilter> filters = cookieManager.getRequestInterceptors();
        if (filters != null && !filters.isEmpty()) {
            for (CookieFilter filter : filters) {
                cookies = filter.filterCookies(url, cookies);
            }
        }
        CookieManager manager = CookieManager.getInstance();
        // Cookie acceptance is turned on before each cookie is written, in its toString Set-Cookie
        // form, under the full URL.
        manager.setAcceptCookie(true);
        for (Cookie cookie : cookies) {
            manager.setCookie(url.toString(), cookie.toString());
        }
    }

    public WebViewCookieJar() {
        cookieManager = CookieConfig.getInstance();
    }
}
