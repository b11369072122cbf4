// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): call events; RealCall forwards okhttp3's events to these (through a vivo.monitor.MonitorEventListener).
// vivo additions: setDnsType / isDnsFromCache / setConnectPredictionInfo, which the DNS code sets during a lookup.
package com.vivo.network.okhttp3;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

public abstract class EventListener {
    public static final EventListener NONE = new EventListener() { };

    public interface Factory {
        EventListener create(Call call);
    }

    static Factory factory(final EventListener listener) { return call -> listener; }

    public void callStart(Call call) { }
    public void dnsStart(Call call, String domainName) { }
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) { }
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) { }
    public void secureConnectStart(Call call) { }
    public void secureConnectEnd(Call call, Handshake handshake) { }
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) { }
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) { }
    public void connectionAcquired(Call call, Connection connection) { }
    public void connectionReleased(Call call, Connection connection) { }
    public void requestHeadersStart(Call call) { }
    public void requestHeadersEnd(Call call, Request request) { }
    public void requestBodyStart(Call call) { }
    public void requestBodyEnd(Call call, long byteCount) { }
    public void responseHeadersStart(Call call) { }
    public void responseHeadersEnd(Call call, Response response) { }
    public void responseBodyStart(Call call) { }
    public void responseBodyEnd(Call call, long byteCount) { }
    public void callEnd(Call call) { }
    public void callFailed(Call call, IOException ioe) { }

    /** vivo: how the host was resolved (-1 cache, 0 local, 1/2 local then HTTP DNS or back, 4/5 local only, 6/7 direct IP). */
    public void setDnsType(int dnsType) { }

    /** vivo: whether the addresses came from the DNS cache. */
    public void isDnsFromCache(boolean fromCache) { }

    /** vivo: the connection-reuse prediction text of this call. */
    public void setConnectPredictionInfo(String info) { }
}
