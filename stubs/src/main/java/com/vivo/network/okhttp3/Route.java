// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): the proxy and socket address of a connection, from okhttp3.Route.
package com.vivo.network.okhttp3;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class Route {
    final okhttp3.Route delegate;

    Route(okhttp3.Route delegate) { this.delegate = delegate; }

    static Route of(okhttp3.Route r) { return r == null ? null : new Route(r); }

    public Proxy proxy() { return delegate.proxy(); }
    public InetSocketAddress socketAddress() { return delegate.socketAddress(); }
    public boolean requiresTunnel() { return delegate.requiresTunnel(); }

    @Override public String toString() { return delegate.toString(); }
    @Override public boolean equals(Object o) { return o instanceof Route && ((Route) o).delegate.equals(delegate); }
    @Override public int hashCode() { return delegate.hashCode(); }
}
