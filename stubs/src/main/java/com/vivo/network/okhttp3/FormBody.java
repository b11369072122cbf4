// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): a url-encoded form, built and written by okhttp3.FormBody.
package com.vivo.network.okhttp3;

import java.io.IOException;
import java.nio.charset.Charset;

import okio.BufferedSink;

public final class FormBody extends RequestBody {
    private final okhttp3.FormBody delegate;

    FormBody(okhttp3.FormBody delegate) { this.delegate = delegate; }

    public int size() { return delegate.size(); }
    public String encodedName(int index) { return delegate.encodedName(index); }
    public String name(int index) { return delegate.name(index); }
    public String encodedValue(int index) { return delegate.encodedValue(index); }
    public String value(int index) { return delegate.value(index); }

    @Override public MediaType contentType() { return MediaType.of(delegate.contentType()); }
    @Override public long contentLength() { return delegate.contentLength(); }
    @Override public void writeTo(BufferedSink sink) throws IOException { delegate.writeTo(sink); }
    @Override okhttp3.RequestBody toOkHttp() { return delegate; }

    public static final class Builder {
        private final okhttp3.FormBody.Builder delegate;

        public Builder() { delegate = new okhttp3.FormBody.Builder(); }
        public Builder(Charset charset) { delegate = new okhttp3.FormBody.Builder(charset); }

        public Builder add(String name, String value) { delegate.add(name, value); return this; }
        public Builder addEncoded(String name, String value) { delegate.addEncoded(name, value); return this; }
        public FormBody build() { return new FormBody(delegate.build()); }
    }
}
