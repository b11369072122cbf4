package com.vivo.mirafen.fastwebview;

import java.util.HashMap;
import java.util.Map;

/**
 * One cached web response: status line, headers and body, whether it came from the network and
 * when it was written to the cache.
 */
public class DeformerWallpaperProcessor {
    private int statusCode;
    private String reasonPhrase;
    private Map<String, String> headers = new HashMap<>();
    private byte[] data;
    private boolean fromNetwork = true;
    private long writeTime;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public void setReasonPhrase(String reasonPhrase) {
        this.reasonPhrase = reasonPhrase;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers != null ? headers : new HashMap<String, String>();
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isFromNetwork() {
        return fromNetwork;
    }

    public void setFromNetwork(boolean fromNetwork) {
        this.fromNetwork = fromNetwork;
    }

    public long getWriteTime() {
        return writeTime;
    }

    public void setWriteTime(long writeTime) {
        this.writeTime = writeTime;
    }

    /** Only a complete answer (HTTP 200 with a body) is worth keeping. */
    public boolean isCacheable() {
        return statusCode == 200 && data != null && data.length > 0;
    }
}
