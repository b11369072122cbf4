/*
 * Response content with a body, content type, encoding and headers, plus two readiness checks of
 * differing strictness.
 */
package net.rentarex;

import android.text.TextUtils;

import java.util.Map;

public class WebResponse {

    private byte[] body;
    private String contentType;
    private String encoding;
    private Map<String, String> headers;

    public WebResponse() {
        this.body = null;
        this.contentType = "";
        this.encoding = "";
    }

    public byte[] getBody() {
        return this.body;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getEncoding() {
        return this.encoding;
    }

    /**
     * Inserts a wildcard Access-Control-Allow-Origin entry into the stored map itself when it is
     * absent; null headers stay null.
     */
    public Map<String, String> getHeaders() {
        if(headers != null && !headers.containsKey("Access-Control-Allow-Origin")) {
            headers.put("Access-Control-Allow-Origin", "*");
        }
        return headers;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Needs a non-empty encoding plus either a body or a non-empty content type.
     */
    public boolean isValid() {
        return (this.body != null || !TextUtils.isEmpty(this.contentType))
                && !TextUtils.isEmpty(this.encoding);
    }

    /**
     * Stricter than isValid because a body is required: a null body with a non-empty content type
     * and encoding passes isValid but fails here.
     */
    public boolean isReady() {
        return body != null && !TextUtils.isEmpty(this.encoding);
    }
}
