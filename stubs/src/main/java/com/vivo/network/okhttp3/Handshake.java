// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): a TLS handshake record, from okhttp3.Handshake.
package com.vivo.network.okhttp3;

import java.security.cert.Certificate;
import java.util.List;

public final class Handshake {
    final okhttp3.Handshake delegate;

    Handshake(okhttp3.Handshake delegate) { this.delegate = delegate; }

    static Handshake of(okhttp3.Handshake h) { return h == null ? null : new Handshake(h); }

    public String tlsVersion() { return delegate.tlsVersion().javaName(); }
    public String cipherSuite() { return delegate.cipherSuite().javaName(); }
    public List<Certificate> peerCertificates() { return delegate.peerCertificates(); }
    public List<Certificate> localCertificates() { return delegate.localCertificates(); }

    @Override public String toString() { return delegate.toString(); }
}
