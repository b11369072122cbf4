/*
 * Holds a response the app gives in place of a network load. It can be changed through setters,
 * and it turns itself into the platform form when the system web view serves the page. The
 * six-argument constructor chains to the three-argument one, then overwrites status, phrase and
 * headers.
 */
package com.vivo.v5.webkit;

import androidx.annotation.Keep;

import java.io.InputStream;
import java.util.Map;

/**
 * A response the app gives a web view in place of a network load.
 */
@Keep
public class WebResourceResponse {
    private String mMimeType;
    private String mEncoding;
    /**
     * These are the defaults when only mime type, encoding and data are given. A response built
     * that way reaches the platform as 200 with "OK".
     */
    private int mStatusCode = 200;
    private String mReasonPhrase = "OK";
    private Map<String, String> mResponseHeaders;
    private InputStream mInputStream;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mInputStream = data;
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        this(mimeType, encoding, data);
        setStatusCodeAndReasonPhrase(statusCode, reasonPhrase);
        mResponseHeaders = responseHeaders;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setEncoding(String encoding) {
        mEncoding = encoding;
    }

    public String getEncoding() {
        return mEncoding;
    }

    /**
     * Status and phrase are stored as given, with no range check; toSystem decides whether they
     * reach the platform.
     */
    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        mStatusCode = statusCode;
        mReasonPhrase = reasonPhrase;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getReasonPhrase() {
        return mReasonPhrase;
    }

    public void setResponseHeaders(Map<String, String> headers) {
        mResponseHeaders = headers;
    }

    public Map<String, String> getResponseHeaders() {
        return mResponseHeaders;
    }

    public void setData(InputStream data) {
        mInputStream = data;
    }

    public InputStream getData() {
        return mInputStream;
    }

    /** The platform form of this response, for the system web view. */
    android.webkit.WebResourceResponse toSystem() {
        android.webkit.WebResourceResponse response = new android.webkit.WebResourceResponse(mMimeType, mEncoding, mInputStream);
        // The platform setter rejects a null or empty reason phrase. In that case the status is
        // not passed either, and the platform response keeps what its three-argument constructor
        // gave. For example, status 404 with "" arrives without the 404.
        if (mReasonPhrase != null && !mReasonPhrase.isEmpty()) {
            response.setStatusCodeAndReasonPhrase(mStatusCode, mReasonPhrase);
        }
        // Headers go over as the same map, null included.
        response.setResponseHeaders(mResponseHeaders);
        return response;
    }
}
