// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): header lists kept as okhttp3.Headers.
package com.vivo.network.okhttp3;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Headers {
    final okhttp3.Headers delegate;

    Headers(okhttp3.Headers delegate) { this.delegate = delegate; }

    public static Headers of(Map<String, String> headers) { return new Headers(okhttp3.Headers.of(headers)); }
    public static Headers of(String... namesAndValues) { return new Headers(okhttp3.Headers.of(namesAndValues)); }

    public String get(String name) { return delegate.get(name); }
    public int size() { return delegate.size(); }
    public String name(int index) { return delegate.name(index); }
    public String value(int index) { return delegate.value(index); }
    public Set<String> names() { return delegate.names(); }
    public List<String> values(String name) { return delegate.values(name); }
    public Map<String, List<String>> toMultimap() { return delegate.toMultimap(); }
    public Builder newBuilder() { return new Builder(delegate.newBuilder()); }

    @Override public String toString() { return delegate.toString(); }
    @Override public boolean equals(Object o) { return o instanceof Headers && ((Headers) o).delegate.equals(delegate); }
    @Override public int hashCode() { return delegate.hashCode(); }

    public static final class Builder {
        final okhttp3.Headers.Builder delegate;

        public Builder() { this(new okhttp3.Headers.Builder()); }
        Builder(okhttp3.Headers.Builder delegate) { this.delegate = delegate; }

        public Builder add(String line) { delegate.add(line); return this; }
        public Builder add(String name, String value) { delegate.add(name, value); return this; }
        /**
         * A null argument is ignored in this stub, unlike OkHttp, whose Builder.addAll throws
         * NullPointerException when given null.
         */
        public Builder addAll(Headers headers) { if (headers != null) delegate.addAll(headers.delegate); return this; }
        public Builder set(String name, String value) { delegate.set(name, value); return this; }
        public Builder removeAll(String name) { delegate.removeAll(name); return this; }
        public String get(String name) { return delegate.get(name); }
        public Headers build() { return new Headers(delegate.build()); }
    }
}
