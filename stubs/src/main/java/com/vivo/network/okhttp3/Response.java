// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): an HTTP response; RealCall makes it from the okhttp3.Response.
package com.vivo.network.okhttp3;

import java.io.Closeable;
import java.util.List;

public final class Response implements Closeable {
    final Request request;
    final Protocol protocol;
    final int code;
    final String message;
    final Handshake handshake;
    final Headers headers;
    final ResponseBody body;
    final Response networkResponse;
    final Response cacheResponse;
    final Response priorResponse;
    final long sentRequestAtMillis;
    final long receivedResponseAtMillis;

    Response(Builder b) {
        request = b.request;
        protocol = b.protocol;
        code = b.code;
        message = b.message;
        handshake = b.handshake;
        headers = b.headers.build();
        body = b.body;
        networkResponse = b.networkResponse;
        cacheResponse = b.cacheResponse;
        priorResponse = b.priorResponse;
        sentRequestAtMillis = b.sentRequestAtMillis;
        receivedResponseAtMillis = b.receivedResponseAtMillis;
    }

    public Request request() { return request; }
    public Protocol protocol() { return protocol; }
    public int code() { return code; }
    public boolean isSuccessful() { return code >= 200 && code < 300; }
    public String message() { return message; }
    public Handshake handshake() { return handshake; }
    public List<String> headers(String name) { return headers.values(name); }
    public String header(String name) { return header(name, null); }
    public String header(String name, String defaultValue) { String v = headers.get(name); return v != null ? v : defaultValue; }
    public Headers headers() { return headers; }
    public ResponseBody body() { return body; }
    public Builder newBuilder() { return new Builder(this); }

    public boolean isRedirect() {
        switch (code) {
            case 300: case 301: case 302: case 303: case 307: case 308: return true;
            default: return false;
        }
    }

    public Response networkResponse() { return networkResponse; }
    public Response cacheResponse() { return cacheResponse; }
    public Response priorResponse() { return priorResponse; }
    public long sentRequestAtMillis() { return sentRequestAtMillis; }
    public long receivedResponseAtMillis() { return receivedResponseAtMillis; }

    @Override
    public void close() {
        if (body == null) throw new IllegalStateException("response is not eligible for a body and must not be closed");
        body.close();
    }

    @Override
    public String toString() { return "Response{protocol=" + protocol + ", code=" + code + ", message=" + message + ", url=" + (request != null ? request.url() : null) + '}'; }

    public static class Builder {
        Request request;
        Protocol protocol;
        int code = -1;
        String message;
        Handshake handshake;
        Headers.Builder headers;
        ResponseBody body;
        Response networkResponse;
        Response cacheResponse;
        Response priorResponse;
        long sentRequestAtMillis;
        long receivedResponseAtMillis;

        public Builder() { headers = new Headers.Builder(); }

        Builder(Response r) {
            request = r.request; protocol = r.protocol; code = r.code; message = r.message; handshake = r.handshake;
            headers = r.headers.newBuilder(); body = r.body; networkResponse = r.networkResponse;
            cacheResponse = r.cacheResponse; priorResponse = r.priorResponse;
            sentRequestAtMillis = r.sentRequestAtMillis; receivedResponseAtMillis = r.receivedResponseAtMillis;
        }

        public Builder request(Request request) { this.request = request; return this; }
        public Builder protocol(Protocol protocol) { this.protocol = protocol; return this; }
        public Builder code(int code) { this.code = code; return this; }
        public Builder message(String message) { this.message = message; return this; }
        public Builder handshake(Handshake handshake) { this.handshake = handshake; return this; }
        public Builder header(String name, String value) { headers.set(name, value); return this; }
        public Builder addHeader(String name, String value) { headers.add(name, value); return this; }
        public Builder removeHeader(String name) { headers.removeAll(name); return this; }
        public Builder headers(Headers headers) { this.headers = headers.newBuilder(); return this; }
        public Builder body(ResponseBody body) { this.body = body; return this; }
        /**
         * This stub stores a network or cache response as given, whereas OkHttp 3 throws
         * IllegalArgumentException when either one still has a body or its own network, cache or
         * prior response.
         */
        public Builder networkResponse(Response r) { this.networkResponse = r; return this; }
        public Builder cacheResponse(Response r) { this.cacheResponse = r; return this; }
        /**
         * OkHttp 3 rejects a prior response that has a body with IllegalArgumentException, but
         * this stub accepts it.
         */
        public Builder priorResponse(Response r) { this.priorResponse = r; return this; }
        public Builder sentRequestAtMillis(long t) { this.sentRequestAtMillis = t; return this; }
        public Builder receivedResponseAtMillis(long t) { this.receivedResponseAtMillis = t; return this; }

        public Response build() {
            if (request == null) throw new IllegalStateException("request == null");
            if (protocol == null) throw new IllegalStateException("protocol == null");
            if (code < 0) throw new IllegalStateException("code < 0: " + code);
            if (message == null) throw new IllegalStateException("message == null");
            return new Response(this);
        }
    }
}
