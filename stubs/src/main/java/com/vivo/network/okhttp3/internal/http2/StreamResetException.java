// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): an HTTP/2 stream reset by the peer (RealCall turns okhttp3's into this one).
package com.vivo.network.okhttp3.internal.http2;

import java.io.IOException;

public final class StreamResetException extends IOException {
    public StreamResetException(String errorCode) { super("stream was reset: " + errorCode); }
}
