// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): a multipart body, built and written by okhttp3.MultipartBody.
package com.vivo.network.okhttp3;

import java.io.IOException;

import okio.BufferedSink;

public final class MultipartBody extends RequestBody {
    public static final MediaType MIXED = MediaType.get("multipart/mixed");
    public static final MediaType ALTERNATIVE = MediaType.get("multipart/alternative");
    public static final MediaType DIGEST = MediaType.get("multipart/digest");
    public static final MediaType PARALLEL = MediaType.get("multipart/parallel");
    public static final MediaType FORM = MediaType.get("multipart/form-data");

    private final okhttp3.MultipartBody delegate;

    MultipartBody(okhttp3.MultipartBody delegate) { this.delegate = delegate; }

    public String boundary() { return delegate.boundary(); }
    public int size() { return delegate.size(); }
    @Override public MediaType contentType() { return MediaType.of(delegate.contentType()); }
    @Override public long contentLength() throws IOException { return delegate.contentLength(); }
    @Override public void writeTo(BufferedSink sink) throws IOException { delegate.writeTo(sink); }
    @Override okhttp3.RequestBody toOkHttp() { return delegate; }

    public static final class Builder {
        private final okhttp3.MultipartBody.Builder delegate;

        public Builder() { delegate = new okhttp3.MultipartBody.Builder(); }
        public Builder(String boundary) { delegate = new okhttp3.MultipartBody.Builder(boundary); }

        public Builder setType(MediaType type) { delegate.setType(type.delegate); return this; }
        public Builder addPart(RequestBody body) { delegate.addPart(body.toOkHttp()); return this; }
        public Builder addPart(Headers headers, RequestBody body) { delegate.addPart(headers == null ? null : headers.delegate, body.toOkHttp()); return this; }
        public Builder addFormDataPart(String name, String value) { delegate.addFormDataPart(name, value); return this; }
        public Builder addFormDataPart(String name, String filename, RequestBody body) { delegate.addFormDataPart(name, filename, body.toOkHttp()); return this; }
        public MultipartBody build() { return new MultipartBody(delegate.build()); }
    }
}
