// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): the wire protocols; toString() gives the ALPN name.
package com.vivo.network.okhttp3;

import java.io.IOException;

public enum Protocol {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    SPDY_3("spdy/3.1"),
    HTTP_2("h2"),
    H2_PRIOR_KNOWLEDGE("h2_prior_knowledge"),
    QUIC("quic");

    private final String protocol;

    Protocol(String protocol) { this.protocol = protocol; }

    public static Protocol get(String protocol) throws IOException {
        for (Protocol p : values()) if (p.protocol.equals(protocol)) return p;
        throw new IOException("Unexpected protocol: " + protocol);
    }

    static Protocol of(okhttp3.Protocol p) {
        if (p == null) return null;
        try { return get(p.toString()); } catch (IOException e) { return HTTP_1_1; }
    }

    okhttp3.Protocol toOkHttp() {
        switch (this) {
            case HTTP_1_0: return okhttp3.Protocol.HTTP_1_0;
            case HTTP_2: return okhttp3.Protocol.HTTP_2;
            case H2_PRIOR_KNOWLEDGE: return okhttp3.Protocol.H2_PRIOR_KNOWLEDGE;
            case QUIC: return okhttp3.Protocol.QUIC;
            default: return okhttp3.Protocol.HTTP_1_1;
        }
    }

    @Override public String toString() { return protocol; }
}
