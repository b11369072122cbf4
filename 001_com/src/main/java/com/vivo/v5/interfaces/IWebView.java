package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

/**
 * A web view as the web view core serves it. Cookie and client adapters take it to name the web
 * view a call is about.
 */
@Keep
public interface IWebView {
}
