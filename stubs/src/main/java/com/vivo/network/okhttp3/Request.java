// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): an HTTP request; RealCall turns it into an okhttp3.Request.
package com.vivo.network.okhttp3;

import java.net.URL;
import java.util.List;

public final class Request {
    final HttpUrl url;
    final String method;
    final Headers headers;
    final RequestBody body;
    final Object tag;

    Request(Builder b) {
        this.url = b.url;
        this.method = b.method;
        this.headers = b.headers.build();
        this.body = b.body;
        this.tag = b.tag != null ? b.tag : this;
    }

    public HttpUrl url() { return url; }
    public String method() { return method; }
    public Headers headers() { return headers; }
    public String header(String name) { return headers.get(name); }
    public List<String> headers(String name) { return headers.values(name); }
    public RequestBody body() { return body; }
    /** The tag given to the builder, else this request. */
    public Object tag() { return tag; }
    public boolean isHttps() { return url.isHttps(); }
    public Builder newBuilder() { return new Builder(this); }

    okhttp3.Request toOkHttp() {
        okhttp3.RequestBody b = body == null ? null : body.toOkHttp();
        if (b == null && okhttp3.internal.http.HttpMethod.requiresRequestBody(method)) b = okhttp3.RequestBody.create(new byte[0], null);
        return new okhttp3.Request.Builder().url(url.delegate).headers(headers.delegate).method(method, b).tag(Object.class, tag).build();
    }

    @Override
    public String toString() { return "Request{method=" + method + ", url=" + url + ", tag=" + (tag != this ? tag : null) + '}'; }

    public static class Builder {
        HttpUrl url;
        String method;
        Headers.Builder headers;
        RequestBody body;
        Object tag;

        public Builder() {
            this.method = "GET";
            this.headers = new Headers.Builder();
        }

        Builder(Request request) {
            this.url = request.url;
            this.method = request.method;
            this.body = request.body;
            this.tag = request.tag == request ? null : request.tag;
            this.headers = request.headers.newBuilder();
        }

        public Builder url(HttpUrl url) {
            if (url == null) throw new NullPointerException("url == null");
            this.url = url;
            return this;
        }

        /** ws: and wss: are taken as http: and https:; throws IllegalArgumentException for a bad URL. */
        public Builder url(String url) {
            if (url == null) throw new NullPointerException("url == null");
            if (url.regionMatches(true, 0, "ws:", 0, 3)) url = "http:" + url.substring(3);
            else if (url.regionMatches(true, 0, "wss:", 0, 4)) url = "https:" + url.substring(4);
            return url(HttpUrl.get(url));
        }

        public Builder url(URL url) {
            if (url == null) throw new NullPointerException("url == null");
            return url(HttpUrl.get(url.toString()));
        }

        public Builder header(String name, String value) { headers.set(name, value); return this; }
        public Builder addHeader(String name, String value) { headers.add(name, value); return this; }
        public Builder removeHeader(String name) { headers.removeAll(name); return this; }
        public Builder headers(Headers headers) { this.headers = headers.newBuilder(); return this; }
        public Builder get() { return method("GET", null); }
        public Builder head() { return method("HEAD", null); }
        public Builder post(RequestBody body) { return method("POST", body); }
        public Builder delete(RequestBody body) { return method("DELETE", body); }
        public Builder delete() { return delete(RequestBody.create(null, new byte[0])); }
        public Builder put(RequestBody body) { return method("PUT", body); }
        public Builder patch(RequestBody body) { return method("PATCH", body); }

        public Builder method(String method, RequestBody body) {
            // A null method throws IllegalArgumentException here, while OkHttp 3 throws
            // NullPointerException for it.
            if (method == null || method.isEmpty()) throw new IllegalArgumentException("method is empty");
            if (body != null && !okhttp3.internal.http.HttpMethod.permitsRequestBody(method))
                throw new IllegalArgumentException("method " + method + " must not have a request body.");
            if (body == null && okhttp3.internal.http.HttpMethod.requiresRequestBody(method))
                throw new IllegalArgumentException("method " + method + " must have a request body.");
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder tag(Object tag) { this.tag = tag; return this; }

        public Request build() {
            if (url == null) throw new IllegalStateException("url == null");
            return new Request(this);
        }
    }
}
