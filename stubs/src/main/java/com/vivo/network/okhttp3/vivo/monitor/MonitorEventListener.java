// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): every call's own listener: records the call's events (times, addresses, bytes, DNS
// kind, protocol, code, error), hands each event on to the client's EventListener, and gives the record as JSON.
// A call whose speed is to be evaluated adds its body bytes/time to the BandwidthEvaluateManager.
package com.vivo.network.okhttp3.vivo.monitor;

import android.os.SystemClock;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Connection;
import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.Handshake;
import com.vivo.network.okhttp3.Protocol;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.vivo.networkquality.BandwidthEvaluateManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorEventListener extends EventListener {
    private final EventListener delegate;
    private final JSONArray dnsInfo = new JSONArray();
    private String url = "";
    private String host = "";
    private String remoteIp = "";
    private String protocolName = "";
    private String exceptionInfo = "";
    private String predictionInfo = "";
    private int responseCode = -1;
    private int dnsType;
    private boolean dnsFromCache;
    private long callStart, dnsStart, dnsEnd, connectStart, connectEnd, secureStart, secureEnd, requestStart,
            responseHeadersStart, responseHeadersEnd, responseBodyStart, callEnd;
    private long requestBytes, responseBytes;

    public MonitorEventListener(EventListener delegate) { this.delegate = delegate == null ? EventListener.NONE : delegate; }

    private static long now() { return SystemClock.elapsedRealtime(); }

    public void protocolName(String name) { this.protocolName = name == null ? "" : name; }
    public void requestExceptionInfo(String info) { this.exceptionInfo = info == null ? "" : info; }
    public void responseCode(int code) { this.responseCode = code; }

    /** Adds one DNS record (DnsMonitorDataInfoManager). */
    public synchronized void addDnsInfo(JSONObject info) { dnsInfo.put(info); }

    @Override public void setDnsType(int type) { dnsType = type; delegate.setDnsType(type); }
    @Override public void isDnsFromCache(boolean fromCache) { dnsFromCache = fromCache; delegate.isDnsFromCache(fromCache); }
    @Override public void setConnectPredictionInfo(String info) { predictionInfo = info == null ? "" : info; delegate.setConnectPredictionInfo(info); }

    @Override public void callStart(Call call) {
        callStart = now();
        Request r = call.request();
        if (r != null) { url = r.url().toString(); host = r.url().host(); }
        delegate.callStart(call);
    }
    @Override public void dnsStart(Call call, String domainName) { dnsStart = now(); delegate.dnsStart(call, domainName); }
    @Override public void dnsEnd(Call call, String domainName, List<InetAddress> list) { dnsEnd = now(); delegate.dnsEnd(call, domainName, list); }
    @Override public void connectStart(Call call, InetSocketAddress a, Proxy p) {
        connectStart = now();
        if (a != null && a.getAddress() != null) remoteIp = a.getAddress().getHostAddress();
        delegate.connectStart(call, a, p);
    }
    @Override public void secureConnectStart(Call call) { secureStart = now(); delegate.secureConnectStart(call); }
    @Override public void secureConnectEnd(Call call, Handshake h) { secureEnd = now(); delegate.secureConnectEnd(call, h); }
    @Override public void connectEnd(Call call, InetSocketAddress a, Proxy p, Protocol pr) {
        connectEnd = now();
        if (pr != null) protocolName = pr.toString();
        delegate.connectEnd(call, a, p, pr);
    }
    @Override public void connectFailed(Call call, InetSocketAddress a, Proxy p, Protocol pr, IOException e) {
        exceptionInfo = String.valueOf(e);
        delegate.connectFailed(call, a, p, pr, e);
    }
    @Override public void connectionAcquired(Call call, Connection c) {
        if (c != null && c.route() != null && c.route().socketAddress() != null && c.route().socketAddress().getAddress() != null)
            remoteIp = c.route().socketAddress().getAddress().getHostAddress();
        if (c != null && c.protocol() != null) protocolName = c.protocol().toString();
        delegate.connectionAcquired(call, c);
    }
    @Override public void connectionReleased(Call call, Connection c) { delegate.connectionReleased(call, c); }
    @Override public void requestHeadersStart(Call call) { requestStart = now(); delegate.requestHeadersStart(call); }
    @Override public void requestHeadersEnd(Call call, Request r) { delegate.requestHeadersEnd(call, r); }
    @Override public void requestBodyStart(Call call) { delegate.requestBodyStart(call); }
    @Override public void requestBodyEnd(Call call, long n) { requestBytes = n; delegate.requestBodyEnd(call, n); }
    @Override public void responseHeadersStart(Call call) { responseHeadersStart = now(); delegate.responseHeadersStart(call); }
    @Override public void responseHeadersEnd(Call call, Response r) {
        responseHeadersEnd = now();
        if (r != null) responseCode = r.code();
        delegate.responseHeadersEnd(call, r);
    }
    @Override public void responseBodyStart(Call call) { responseBodyStart = now(); delegate.responseBodyStart(call); }
    @Override public void responseBodyEnd(Call call, long n) {
        responseBytes = n;
        long ms = now() - (responseBodyStart > 0 ? responseBodyStart : responseHeadersEnd);
        if (call != null && call.needEvaluateNetworkSpeed())
            BandwidthEvaluateManager.getInstance().addSample(call.getRequestUniqueKey(), n, ms);
        else
            BandwidthEvaluateManager.getInstance().addSample(null, n, ms);
        delegate.responseBodyEnd(call, n);
    }
    @Override public void callEnd(Call call) { callEnd = now(); delegate.callEnd(call); }
    @Override public void callFailed(Call call, IOException e) { callEnd = now(); exceptionInfo = String.valueOf(e); delegate.callFailed(call, e); }

    private static long span(long from, long to) { return from > 0 && to >= from ? to - from : -1; }

    /** The record so far. */
    public synchronized JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("url", url);
        o.put("host", host);
        o.put("remoteIp", remoteIp);
        o.put("protocol", protocolName);
        o.put("responseCode", responseCode);
        o.put("exception", exceptionInfo);
        o.put("dnsType", dnsType);
        o.put("dnsFromCache", dnsFromCache);
        o.put("connectPrediction", predictionInfo);
        o.put("dnsTime", span(dnsStart, dnsEnd));
        o.put("connectTime", span(connectStart, connectEnd));
        o.put("tlsTime", span(secureStart, secureEnd));
        o.put("firstPackageTime", span(requestStart, responseHeadersEnd));
        o.put("totalTime", span(callStart, callEnd > 0 ? callEnd : now()));
        o.put("requestBytes", requestBytes);
        o.put("responseBytes", responseBytes);
        o.put("dnsInfo", new JSONArray(dnsInfo.toString()));
        return o;
    }
}
