/*
 * Holds the details of one media response in mutable fields: URL, MIME type, protocol, status code
 * and message, available and total byte counts, and response headers. Callers fill it through the
 * setters and read it back through accessors named after each field.
 */
package com.vivo.popcorn.io;

import androidx.annotation.Keep;

import com.vivo.popcorn.base.Utils;

import java.util.List;
import java.util.Map;

@Keep
public class SourceInfo {
    /**
     * mime, url and message start as empty strings, while protocol and responseHeaders start as
     * null.
     */
    private String mime = "";
    private String url = "";
    private String protocol;
    private long available = 0;
    private long total;
    private int statusCode = 0;
    private String message = "";
    private Map<String, List<String>> responseHeaders;

    public long available() {
        return available;
    }

    public String mime() {
        return mime;
    }

    public String protocol() {
        return protocol;
    }

    /**
     * Only mime, url, available and statusCode go back to their defaults; protocol, total, message
     * and responseHeaders keep whatever was last set.
     */
    public void reset() {
        mime = "";
        url = "";
        available = 0;
        statusCode = 0;
    }

    public Map<String, List<String>> responseHeaders() {
        return responseHeaders;
    }

    public void setAvailable(long available) {
        this.available = available;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setResponseHeaders(Map<String, List<String>> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        message = statusMessage;
    }

    /**
     * A null throwable clears the message to ""; otherwise the message is whatever
     * Utils.getTopStackTrace returns for it.
     */
    public void setStatusMessage(Throwable throwable) {
        message = throwable == null ? "" : Utils.getTopStackTrace(throwable);
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int statusCode() {
        return statusCode;
    }

    public String statusMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Only url, mime, available and statusCode are printed; protocol, total, message and
        // headers are left out.
        return "SourceInfo{" +
                "url='" + url + '\'' +
                ", mime='" + mime + '\'' +
                ", available=" + available +
                ", statusCode=" + statusCode +
                '}';
    }

    public long total() {
        return total;
    }

    public String url() {
        return url;
    }
}
