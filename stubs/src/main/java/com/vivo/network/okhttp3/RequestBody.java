// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): a request body; toOkHttp() hands it to okhttp3 as an okhttp3.RequestBody.
package com.vivo.network.okhttp3;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;
import okio.Source;

public abstract class RequestBody {
    public abstract MediaType contentType();

    /** -1 when unknown. */
    public long contentLength() throws IOException { return -1; }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    okhttp3.RequestBody toOkHttp() {
        final RequestBody self = this;
        return new okhttp3.RequestBody() {
            @Override public okhttp3.MediaType contentType() { MediaType m = self.contentType(); return m == null ? null : m.delegate; }
            @Override public long contentLength() throws IOException { return self.contentLength(); }
            @Override public void writeTo(BufferedSink sink) throws IOException { self.writeTo(sink); }
        };
    }

    /** The string is encoded in the type's charset, UTF-8 when it names none (then "; charset=utf-8" is added). */
    public static RequestBody create(MediaType contentType, String content) {
        Charset charset = StandardCharsets.UTF_8;
        if (contentType != null) {
            Charset cs = contentType.charset();
            if (cs == null) contentType = MediaType.parse(contentType + "; charset=utf-8");
            else charset = cs;
        }
        return create(contentType, content.getBytes(charset));
    }

    public static RequestBody create(final MediaType contentType, final ByteString content) {
        return new RequestBody() {
            @Override public MediaType contentType() { return contentType; }
            @Override public long contentLength() { return content.size(); }
            @Override public void writeTo(BufferedSink sink) throws IOException { sink.write(content); }
        };
    }

    public static RequestBody create(MediaType contentType, byte[] content) { return create(contentType, content, 0, content.length); }

    public static RequestBody create(final MediaType contentType, final byte[] content, final int offset, final int byteCount) {
        if (content == null) throw new NullPointerException("content == null");
        if (offset < 0 || byteCount < 0 || offset + byteCount > content.length) throw new ArrayIndexOutOfBoundsException();
        return new RequestBody() {
            @Override public MediaType contentType() { return contentType; }
            @Override public long contentLength() { return byteCount; }
            @Override public void writeTo(BufferedSink sink) throws IOException { sink.write(content, offset, byteCount); }
        };
    }

    public static RequestBody create(final MediaType contentType, final File file) {
        if (file == null) throw new NullPointerException("file == null");
        return new RequestBody() {
            @Override public MediaType contentType() { return contentType; }
            @Override public long contentLength() { return file.length(); }
            @Override public void writeTo(BufferedSink sink) throws IOException {
                try (Source source = Okio.source(file)) { sink.writeAll(source); }
            }
        };
    }
}
