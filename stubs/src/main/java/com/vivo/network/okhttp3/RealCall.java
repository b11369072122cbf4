// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): the call. It runs the client's interceptors (application, then network) in a
// RealInterceptorChain whose last step sends the request with an okhttp3 call; okhttp3's events are handed to the
// call's MonitorEventListener, which records them and tells the client's EventListener. With execute(true) /
// enqueue(cb, true) the recorded data goes to the DataReceivedCallback once a response is there.
package com.vivo.network.okhttp3;

import android.util.Log;

import com.vivo.network.okhttp3.internal.http.RealInterceptorChain;
import com.vivo.network.okhttp3.internal.http2.StreamResetException;
import com.vivo.network.okhttp3.vivo.monitor.DataReceivedCallback;
import com.vivo.network.okhttp3.vivo.monitor.MonitorEventListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;
import okio.Timeout;

import org.json.JSONException;
import org.json.JSONObject;

public final class RealCall implements Call {
    private static final String TAG = "RealCall";

    final OkHttpClient client;
    final Request originalRequest;
    private final DataReceivedCallback dataReceivedCallback;
    private final boolean httpDnsFirst;
    private final MonitorEventListener eventListener;
    private final Timeout timeout = new Timeout();
    private volatile okhttp3.Call current;
    private volatile boolean canceled;
    private boolean executed;
    private boolean useCronet;
    private boolean evaluateSpeed;
    private boolean keepAlive = true;
    private String requestUniqueKey = "";
    private final Map<String, Object> customParameters = new HashMap<>();
    private long idleTime = -1;

    RealCall(OkHttpClient client, Request request, DataReceivedCallback callback, boolean httpDnsFirst) {
        this.client = client;
        this.originalRequest = request;
        this.dataReceivedCallback = callback;
        this.httpDnsFirst = httpDnsFirst;
        EventListener user = client.eventListenerFactory == null ? EventListener.NONE : client.eventListenerFactory.create(this);
        this.eventListener = new MonitorEventListener(user == null ? EventListener.NONE : user);
        if (client.callTimeout > 0) timeout.timeout(client.callTimeout, TimeUnit.MILLISECONDS);
    }

    @Override public Request request() { return originalRequest; }

    @Override public Response execute() throws IOException { return execute(false); }

    @Override
    public Response execute(boolean reportData) throws IOException {
        synchronized (this) {
            if (executed) throw new IllegalStateException("Already Executed");
            executed = true;
        }
        Response response = getResponseWithInterceptorChain();
        report(reportData, response);
        return response;
    }

    @Override public void enqueue(Callback responseCallback) { enqueue(responseCallback, false); }

    @Override
    public void enqueue(final Callback responseCallback, final boolean reportData) {
        synchronized (this) {
            if (executed) throw new IllegalStateException("Already Executed");
            executed = true;
        }
        // Unlike OkHttp 3, which queues async calls through the dispatcher and holds them back
        // past its maxRequests and maxRequestsPerHost limits, this stub hands the call straight to
        // the dispatcher's executor, so those limits never apply to it.
        client.okHttp().dispatcher().executorService().execute(() -> {
            Response response;
            try {
                response = getResponseWithInterceptorChain();
            } catch (IOException e) {
                responseCallback.onFailure(this, e);
                return;
            } catch (RuntimeException e) {
                responseCallback.onFailure(this, new IOException("canceled due to " + e, e));
                return;
            }
            report(reportData, response);
            try {
                responseCallback.onResponse(this, response);
            } catch (IOException e) {
                Log.i(TAG, "Callback failure for " + originalRequest.url(), e);
            }
        });
    }

    private void report(boolean reportData, Response response) {
        if (!reportData || dataReceivedCallback == null || response == null) return;
        try {
            JSONObject data = eventListener.toJson();
            for (Map.Entry<String, Object> e : customParameters.entrySet()) data.put(e.getKey(), e.getValue());
            dataReceivedCallback.onReportData(response, data);
        } catch (JSONException | RuntimeException e) {
            Log.w(TAG, "report data failed: " + e);
        }
    }

    Response getResponseWithInterceptorChain() throws IOException {
        List<Interceptor> interceptors = new ArrayList<>(client.interceptors);
        // Unlike OkHttp 3, where retry, follow-up, bridge, cache and connect steps sit between the
        // two lists, network interceptors here run straight after the application ones and only
        // once per call, before okhttp3 adds its default headers or follows redirects.
        interceptors.addAll(client.networkInterceptors);
        RealInterceptorChain chain = new RealInterceptorChain(interceptors, 0, originalRequest, this, eventListener,
                this::sendOverOkHttp, client.connectTimeout, client.readTimeout, client.writeTimeout);
        return chain.proceed(originalRequest);
    }

    private Response sendOverOkHttp(Request request) throws IOException {
        if (canceled) throw new IOException("Canceled");
        okhttp3.OkHttpClient ok = client.okHttp().newBuilder().eventListener(new Bridge(request)).build();
        okhttp3.Call call = ok.newCall(request.toOkHttp());
        // The call timeout starts only when the okhttp3 call runs, so time spent in interceptors
        // before this step is not counted; OkHttp 3 starts it as soon as execute() or the async
        // call begins.
        if (timeout.timeoutNanos() > 0) call.timeout().timeout(timeout.timeoutNanos(), TimeUnit.NANOSECONDS);
        current = call;
        if (canceled) call.cancel();
        try {
            return responseOf(call.execute(), request, true);
        } catch (okhttp3.internal.http2.StreamResetException e) {
            StreamResetException s = new StreamResetException(e.errorCode.name());
            s.initCause(e);
            throw s;
        }
    }

    static Response responseOf(okhttp3.Response r, Request original, boolean withBody) {
        Request request = original;
        if (request == null) request = requestOf(r.request());
        else if (!r.request().url().equals(original.url().delegate)) request = original.newBuilder().url(HttpUrl.of(r.request().url())).build();
        return new Response.Builder().request(request).protocol(Protocol.of(r.protocol())).code(r.code())
                .message(r.message()).handshake(Handshake.of(r.handshake())).headers(new Headers(r.headers()))
                .body(withBody ? ResponseBody.of(r.body()) : null)
                .sentRequestAtMillis(r.sentRequestAtMillis()).receivedResponseAtMillis(r.receivedResponseAtMillis())
                .build();
    }

    static Request requestOf(okhttp3.Request r) {
        final okhttp3.RequestBody ob = r.body();
        RequestBody body = ob == null ? null : new RequestBody() {
            @Override public MediaType contentType() { return MediaType.of(ob.contentType()); }
            @Override public long contentLength() throws IOException { return ob.contentLength(); }
            @Override public void writeTo(BufferedSink sink) throws IOException { ob.writeTo(sink); }
            @Override okhttp3.RequestBody toOkHttp() { return ob; }
        };
        Object tag = r.tag(Object.class);
        if (tag instanceof Request) return (Request) tag;
        return new Request.Builder().url(HttpUrl.of(r.url())).headers(new Headers(r.headers())).method(r.method(), body).tag(tag).build();
    }

    @Override
    public void cancel() {
        canceled = true;
        okhttp3.Call c = current;
        if (c != null) c.cancel();
    }

    @Override public synchronized boolean isExecuted() { return executed; }
    @Override public boolean isCanceled() { return canceled; }
    @Override public Timeout timeout() { return timeout; }

    @SuppressWarnings("MethodDoesntCallSuperMethod")
    @Override public RealCall clone() { return new RealCall(client, originalRequest, dataReceivedCallback, httpDnsFirst); }

    @Override public EventListener getEventListener() { return eventListener; }

    // vivo switches read by the SDK's DNS code: no direct-IP strategy or DNS cache was used by this call.
    @Override public boolean isUseIpDirectFirst() { return false; }
    @Override public boolean hasUsedIpDirect() { return false; }
    @Override public boolean hasUsedCache() { return false; }
    @Override public boolean hasNeedRetryIpGuaranteed() { return false; }
    @Override public boolean httpDnsEnable() { return httpDnsFirst; }
    @Override public boolean isNeedRetryHttpDns() { return false; }
    @Override public boolean isNeedRetryLocalDns() { return false; }

    @Override public void useCronet(boolean useCronet) { this.useCronet = useCronet; }
    @Override public void setEvaluateNetworkSpeedEnable(boolean enable) { this.evaluateSpeed = enable; }
    @Override public boolean needEvaluateNetworkSpeed() { return evaluateSpeed; }
    @Override public void setRequestUniqueKey(String key) { this.requestUniqueKey = key == null ? "" : key; }
    @Override public String getRequestUniqueKey() { return requestUniqueKey; }
    @Override public void setKeepAliveEnable(boolean keepAlive) { this.keepAlive = keepAlive; }

    @Override
    public void setCustomReportParametersMap(Map<String, ?> parameters) {
        customParameters.clear();
        if (parameters != null) customParameters.putAll(parameters);
    }

    /** vivo: idle time (ms) of the connection this call reused, -1 when none. */
    public long getIdleTime() { return idleTime; }
    public void setIdleTime(long idleTime) { this.idleTime = idleTime; }

    /** Hands okhttp3's events for one request to the monitor listener. */
    private final class Bridge extends okhttp3.EventListener {
        private final Request request;

        Bridge(Request request) { this.request = request; }

        @Override public void callStart(okhttp3.Call call) { eventListener.callStart(RealCall.this); }
        @Override public void dnsStart(okhttp3.Call call, String domainName) { eventListener.dnsStart(RealCall.this, domainName); }
        @Override public void dnsEnd(okhttp3.Call call, String domainName, List<InetAddress> list) { eventListener.dnsEnd(RealCall.this, domainName, list); }
        @Override public void connectStart(okhttp3.Call call, InetSocketAddress a, Proxy p) { eventListener.connectStart(RealCall.this, a, p); }
        @Override public void secureConnectStart(okhttp3.Call call) { eventListener.secureConnectStart(RealCall.this); }
        @Override public void secureConnectEnd(okhttp3.Call call, okhttp3.Handshake h) { eventListener.secureConnectEnd(RealCall.this, Handshake.of(h)); }
        @Override public void connectEnd(okhttp3.Call call, InetSocketAddress a, Proxy p, okhttp3.Protocol pr) { eventListener.connectEnd(RealCall.this, a, p, Protocol.of(pr)); }
        @Override public void connectFailed(okhttp3.Call call, InetSocketAddress a, Proxy p, okhttp3.Protocol pr, IOException e) { eventListener.connectFailed(RealCall.this, a, p, Protocol.of(pr), e); }

        @Override public void connectionAcquired(okhttp3.Call call, okhttp3.Connection c) {
            Connection conn = Connection.of(c);
            client.connectionPool.connectionChanged(conn, 1);
            eventListener.connectionAcquired(RealCall.this, conn);
        }

        @Override public void connectionReleased(okhttp3.Call call, okhttp3.Connection c) {
            Connection conn = Connection.of(c);
            client.connectionPool.connectionChanged(conn, -1);
            eventListener.connectionReleased(RealCall.this, conn);
        }

        @Override public void requestHeadersStart(okhttp3.Call call) { eventListener.requestHeadersStart(RealCall.this); }
        /**
         * The stub passes the request given to the chain's last step, not the request okhttp3
         * wrote, so headers okhttp3 adds are missing; OkHttp 3 passes the request as it was sent.
         */
        @Override public void requestHeadersEnd(okhttp3.Call call, okhttp3.Request r) { eventListener.requestHeadersEnd(RealCall.this, request); }
        @Override public void requestBodyStart(okhttp3.Call call) { eventListener.requestBodyStart(RealCall.this); }
        @Override public void requestBodyEnd(okhttp3.Call call, long n) { eventListener.requestBodyEnd(RealCall.this, n); }
        @Override public void responseHeadersStart(okhttp3.Call call) { eventListener.responseHeadersStart(RealCall.this); }
        @Override public void responseHeadersEnd(okhttp3.Call call, okhttp3.Response r) { eventListener.responseHeadersEnd(RealCall.this, responseOf(r, request, false)); }
        @Override public void responseBodyStart(okhttp3.Call call) { eventListener.responseBodyStart(RealCall.this); }
        @Override public void responseBodyEnd(okhttp3.Call call, long n) { eventListener.responseBodyEnd(RealCall.this, n); }
        @Override public void callEnd(okhttp3.Call call) { eventListener.callEnd(RealCall.this); }
        @Override public void callFailed(okhttp3.Call call, IOException e) { eventListener.callFailed(RealCall.this, e); }
    }
}
