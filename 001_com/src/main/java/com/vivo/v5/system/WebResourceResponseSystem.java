/*
 * Carries a response the app supplies for a request. Mime type, encoding, status, reason phrase,
 * headers and body stream are fixed at construction and handed back unchanged by the getters. No
 * defaults are filled in, so a null argument comes back as null.
 */
package com.vivo.v5.system;

import com.vivo.v5.interfaces.IWebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * Holds a response the app supplies for a request when the system web view is in use.
 */
public final class WebResourceResponseSystem implements IWebResourceResponse {
    private final String mimeType;
    private final String encoding;
    private final int statusCode;
    private final String reasonPhrase;
    private final Map<String, String> responseHeaders;
    private final InputStream data;

    public WebResourceResponseSystem(String mimeType, String encoding, int statusCode, String reasonPhrase,
                                     Map<String, String> responseHeaders, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        // The map and stream are kept as the same references, not copies. Later changes the caller
        // makes to the map show through, and reading the stream consumes it for every holder.
        this.responseHeaders = responseHeaders;
        this.data = data;
    }

    @Override
    public final String getMimeType() {
        return mimeType;
    }

    @Override
    public final String getEncoding() {
        return encoding;
    }

    @Override
    public final int getStatusCode() {
        return statusCode;
    }

    @Override
    public final String getReasonPhrase() {
        return reasonPhrase;
    }

    @Override
    public final Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    @Override
    public final InputStream getData() {
        return data;
    }
}
