// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): a response body read once from its source (an okhttp3 body's, or bytes / a stream).
package com.vivo.network.okhttp3;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;

public abstract class ResponseBody implements Closeable {
    public abstract MediaType contentType();

    /** -1 when unknown. */
    public abstract long contentLength();

    public abstract BufferedSource source();

    public final InputStream byteStream() { return source().inputStream(); }

    public final byte[] bytes() throws IOException {
        long length = contentLength();
        if (length > Integer.MAX_VALUE) throw new IOException("Cannot buffer entire body for content length: " + length);
        try (BufferedSource source = source()) {
            byte[] bytes = source.readByteArray();
            if (length != -1 && length != bytes.length)
                throw new IOException("Content-Length (" + length + ") and stream length (" + bytes.length + ") disagree");
            return bytes;
        }
    }

    /** Decoded in the type's charset, else UTF-8. */
    public final String string() throws IOException {
        try (BufferedSource source = source()) {
            MediaType type = contentType();
            Charset charset = type != null ? type.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
            // OkHttp 3 first checks for a byte order mark and lets it choose a UTF-8, UTF-16 or
            // UTF-32 decoder. This stub skips that check and always decodes with the media type's
            // charset, or UTF-8.
            return source.readString(charset);
        }
    }

    @Override public void close() {
        try { source().close(); } catch (IOException ignored) { }
    }

    static ResponseBody of(final okhttp3.ResponseBody body) {
        if (body == null) return null;
        return new ResponseBody() {
            @Override public MediaType contentType() { return MediaType.of(body.contentType()); }
            @Override public long contentLength() { return body.contentLength(); }
            @Override public BufferedSource source() { return body.source(); }
            @Override public void close() { body.close(); }
        };
    }

    public static ResponseBody create(MediaType contentType, String content) {
        Charset charset = StandardCharsets.UTF_8;
        if (contentType != null) {
            Charset cs = contentType.charset();
            if (cs == null) contentType = MediaType.parse(contentType + "; charset=utf-8");
            else charset = cs;
        }
        Buffer buffer = new Buffer().writeString(content, charset);
        return create(contentType, buffer.size(), buffer);
    }

    public static ResponseBody create(MediaType contentType, byte[] content) {
        return create(contentType, content.length, new Buffer().write(content));
    }

    public static ResponseBody create(final MediaType contentType, final long contentLength, final BufferedSource content) {
        if (content == null) throw new NullPointerException("source == null");
        return new ResponseBody() {
            @Override public MediaType contentType() { return contentType; }
            @Override public long contentLength() { return contentLength; }
            @Override public BufferedSource source() { return content; }
        };
    }

    /** vivo addition: the body reads the stream when one is given, else the bytes. */
    public static ResponseBody create(MediaType contentType, long contentLength, byte[] content, InputStream stream) {
        BufferedSource source = stream != null ? Okio.buffer(Okio.source(stream))
                : new Buffer().write(content == null ? new byte[0] : content);
        return create(contentType, contentLength, source);
    }
}
