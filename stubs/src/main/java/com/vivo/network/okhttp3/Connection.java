// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): a connection as seen by event listeners (an okhttp3.Connection behind it).
package com.vivo.network.okhttp3;

import java.net.Socket;

public interface Connection {
    Route route();

    Socket socket();

    Handshake handshake();

    Protocol protocol();

    static Connection of(final okhttp3.Connection c) {
        if (c == null) return null;
        return new Connection() {
            @Override public Route route() { return Route.of(c.route()); }
            @Override public Socket socket() { return c.socket(); }
            @Override public Handshake handshake() { return Handshake.of(c.handshake()); }
            @Override public Protocol protocol() { return Protocol.of(c.protocol()); }
            @Override public String toString() { return c.toString(); }
        };
    }
}
