package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

import java.io.InputStream;
import java.util.Map;

/**
 * A response that the app hands the web view core in place of a network load.
 */
@Keep
public interface IWebResourceResponse {
    String getMimeType();

    String getEncoding();

    int getStatusCode();

    String getReasonPhrase();

    Map<String, String> getResponseHeaders();

    InputStream getData();
}
