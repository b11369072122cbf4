// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): URLs kept as okhttp3.HttpUrl.
package com.vivo.network.okhttp3;

import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Set;

public final class HttpUrl {
    final okhttp3.HttpUrl delegate;

    HttpUrl(okhttp3.HttpUrl delegate) { this.delegate = delegate; }

    static HttpUrl of(okhttp3.HttpUrl u) { return u == null ? null : new HttpUrl(u); }

    /** Null when the string is not a well-formed http or https URL. */
    public static HttpUrl parse(String url) { return of(okhttp3.HttpUrl.parse(url)); }
    public static HttpUrl get(String url) { return new HttpUrl(okhttp3.HttpUrl.get(url)); }
    /**
     * A malformed or non-http URL throws IllegalArgumentException here, unlike OkHttp 3, whose
     * get(URL) returns null for it.
     */
    public static HttpUrl get(URL url) { return of(okhttp3.HttpUrl.get(url.toString())); }

    public String scheme() { return delegate.scheme(); }
    public boolean isHttps() { return delegate.isHttps(); }
    public String host() { return delegate.host(); }
    public int port() { return delegate.port(); }
    public String encodedPath() { return delegate.encodedPath(); }
    public List<String> pathSegments() { return delegate.pathSegments(); }
    public String query() { return delegate.query(); }
    public String encodedQuery() { return delegate.encodedQuery(); }
    public int querySize() { return delegate.querySize(); }
    public String queryParameter(String name) { return delegate.queryParameter(name); }
    public Set<String> queryParameterNames() { return delegate.queryParameterNames(); }
    public List<String> queryParameterValues(String name) { return delegate.queryParameterValues(name); }
    public String queryParameterName(int index) { return delegate.queryParameterName(index); }
    public String queryParameterValue(int index) { return delegate.queryParameterValue(index); }
    /**
     * Gives the resolved URL as a String, or null, unlike OkHttp, whose resolve returns an
     * HttpUrl.
     */
    public String resolve(String link) { okhttp3.HttpUrl u = delegate.resolve(link); return u == null ? null : u.toString(); }
    public URL url() { return delegate.url(); }
    public URI uri() { return delegate.uri(); }

    @Override public String toString() { return delegate.toString(); }
    @Override public boolean equals(Object o) { return o instanceof HttpUrl && ((HttpUrl) o).delegate.equals(delegate); }
    @Override public int hashCode() { return delegate.hashCode(); }
}
