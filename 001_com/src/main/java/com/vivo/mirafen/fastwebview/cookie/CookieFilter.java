/*
 * Single-method hook that takes a URL and its cookies and returns the list to use in their place.
 */
package com.vivo.mirafen.fastwebview.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieFilter {

    List<Cookie> filterCookies(HttpUrl httpUrl, List<Cookie> cookiesList);
}
