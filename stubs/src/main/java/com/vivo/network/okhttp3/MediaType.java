// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): a media type, kept as an okhttp3.MediaType.
package com.vivo.network.okhttp3;

import java.nio.charset.Charset;

public final class MediaType {
    final okhttp3.MediaType delegate;

    MediaType(okhttp3.MediaType delegate) { this.delegate = delegate; }

    static MediaType of(okhttp3.MediaType m) { return m == null ? null : new MediaType(m); }

    /** Throws IllegalArgumentException for a malformed type. */
    public static MediaType get(String string) { return new MediaType(okhttp3.MediaType.get(string)); }

    /** Null for a malformed type. */
    public static MediaType parse(String string) { return of(okhttp3.MediaType.parse(string)); }

    public String type() { return delegate.type(); }
    public String subtype() { return delegate.subtype(); }
    public Charset charset() { return delegate.charset(); }
    public Charset charset(Charset defaultValue) { return delegate.charset(defaultValue); }

    @Override public String toString() { return delegate.toString(); }
    @Override public boolean equals(Object o) { return o instanceof MediaType && ((MediaType) o).delegate.equals(delegate); }
    @Override public int hashCode() { return delegate.hashCode(); }
}
