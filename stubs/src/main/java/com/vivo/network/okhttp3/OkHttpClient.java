// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): the client keeps its settings and builds one okhttp3.OkHttpClient from them; calls run the
// application/network interceptors here (internal.http.RealInterceptorChain) and then the okhttp3 call.
// vivo-only settings (Cronet engine, capturePrivateInfoEnable, stream window size, application context) are kept
// and answered; no Cronet transport is used (useCronet calls go over okhttp3 as well).
// Like the app's own okhttp3 clients (network.intercept.ServerOverrideInterceptor), every request goes to the server
// that the system property "mirafen.server" names, when set, with its path and query kept and the meant host in
// the header "X-Original-Host".
package com.vivo.network.okhttp3;

import android.content.Context;

import com.vivo.network.okhttp3.vivo.impl.OkhttpClientExtensionImpl;
import com.vivo.network.okhttp3.vivo.monitor.DataReceivedCallback;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.chromium.net.CronetEngine;

public class OkHttpClient implements Call.Factory, Cloneable {
    final int connectTimeout;
    final int readTimeout;
    final int writeTimeout;
    final int callTimeout;
    final int pingInterval;
    final int streamWindowSize;
    final boolean followRedirects;
    final boolean followSslRedirects;
    final boolean retryOnConnectionFailure;
    final ConnectionPool connectionPool;
    final SocketFactory socketFactory;
    final SSLSocketFactory sslSocketFactory;
    final X509TrustManager trustManager;
    final HostnameVerifier hostnameVerifier;
    final Proxy proxy;
    final Authenticator proxyAuthenticator;
    final Authenticator authenticator;
    final Dns dns;
    final EventListener.Factory eventListenerFactory;
    final List<Interceptor> interceptors;
    final List<Interceptor> networkInterceptors;
    final List<Protocol> protocols;
    final CronetEngine cronetEngine;
    final boolean capturePrivateInfoEnable;
    final boolean fbeContextEnable;
    final Context applicationContext;
    private okhttp3.OkHttpClient okHttp;

    public OkHttpClient() { this(new Builder()); }

    OkHttpClient(Builder b) {
        connectTimeout = b.connectTimeout; readTimeout = b.readTimeout; writeTimeout = b.writeTimeout;
        callTimeout = b.callTimeout; pingInterval = b.pingInterval; streamWindowSize = b.streamWindowSize;
        followRedirects = b.followRedirects; followSslRedirects = b.followSslRedirects;
        retryOnConnectionFailure = b.retryOnConnectionFailure;
        connectionPool = b.connectionPool != null ? b.connectionPool : new ConnectionPool();
        socketFactory = b.socketFactory; sslSocketFactory = b.sslSocketFactory; trustManager = b.trustManager;
        hostnameVerifier = b.hostnameVerifier; proxy = b.proxy; proxyAuthenticator = b.proxyAuthenticator;
        authenticator = b.authenticator; dns = b.dns; eventListenerFactory = b.eventListenerFactory;
        interceptors = Collections.unmodifiableList(new ArrayList<>(b.interceptors));
        networkInterceptors = Collections.unmodifiableList(new ArrayList<>(b.networkInterceptors));
        protocols = Collections.unmodifiableList(new ArrayList<>(b.protocols));
        cronetEngine = b.cronetEngine; capturePrivateInfoEnable = b.capturePrivateInfoEnable;
        fbeContextEnable = b.fbeContextEnable; applicationContext = b.applicationContext;
    }

    /** The okhttp3 client these settings make (built once). */
    synchronized okhttp3.OkHttpClient okHttp() {
        if (okHttp != null) return okHttp;
        okhttp3.OkHttpClient.Builder b = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .callTimeout(callTimeout, TimeUnit.MILLISECONDS)
                .pingInterval(pingInterval, TimeUnit.MILLISECONDS)
                .followRedirects(followRedirects)
                .followSslRedirects(followSslRedirects)
                .retryOnConnectionFailure(retryOnConnectionFailure)
                .connectionPool(connectionPool.delegate);
        if (socketFactory != null) b.socketFactory(socketFactory);
        // OkHttp's builder throws NullPointerException on a null factory or trust manager; this
        // stub stores nulls and applies the pair only when both are set, so otherwise okhttp3
        // keeps its own defaults.
        if (sslSocketFactory != null && trustManager != null) b.sslSocketFactory(sslSocketFactory, trustManager);
        if (hostnameVerifier != null) b.hostnameVerifier(hostnameVerifier);
        if (proxy != null) b.proxy(proxy);
        if (dns != null) { final Dns d = dns; b.dns(d::lookup); }
        if (proxyAuthenticator != null) b.proxyAuthenticator(adapt(proxyAuthenticator));
        if (authenticator != null) b.authenticator(adapt(authenticator));
        List<okhttp3.Protocol> ps = new ArrayList<>();
        for (Protocol p : protocols) { okhttp3.Protocol o = p.toOkHttp(); if (!ps.contains(o) && o != okhttp3.Protocol.QUIC) ps.add(o); }
        // Unlike OkHttp, which rejects such a list in Builder.protocols with
        // IllegalArgumentException, a list without http/1.1 that is not h2_prior_knowledge alone
        // is silently skipped here, so okhttp3 keeps its default protocols; QUIC and duplicates
        // are removed first.
        if (!ps.isEmpty() && (ps.contains(okhttp3.Protocol.HTTP_1_1) || ps.equals(Collections.singletonList(okhttp3.Protocol.H2_PRIOR_KNOWLEDGE)))) b.protocols(ps);
        b.addInterceptor(OkHttpClient::serverOverride);
        okHttp = b.build();
        return okHttp;
    }

    /** Sends the request to the server named by "mirafen.server" (read on every call), when set. */
    private static okhttp3.Response serverOverride(okhttp3.Interceptor.Chain chain) throws IOException {
        String value = System.getProperty("mirafen.server");
        okhttp3.HttpUrl target = value == null ? null : okhttp3.HttpUrl.parse(value.trim());
        okhttp3.HttpUrl url = chain.request().url();
        // Example: with the property naming scheme http, host h and port 8080, a request to host a
        // with path /x//y and query q=1 goes to h on port 8080 over http with path /x/y, the same
        // query and X-Original-Host a; an unset or unparsable property leaves the request as it
        // was.
        if (target == null) return chain.proceed(chain.request());
        okhttp3.HttpUrl newUrl = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port())
                .encodedPath(url.encodedPath().replaceAll("/{2,}", "/")).build();
        return chain.proceed(chain.request().newBuilder().url(newUrl).header("X-Original-Host", url.host()).build());
    }

    private static okhttp3.Authenticator adapt(final Authenticator a) {
        return (route, response) -> {
            Request original = RealCall.requestOf(response.request());
            Request next = a.authenticate(Route.of(route), RealCall.responseOf(response, original, false));
            return next == null ? null : next.toOkHttp();
        };
    }

    public int connectTimeoutMillis() { return connectTimeout; }
    public int readTimeoutMillis() { return readTimeout; }
    public int writeTimeoutMillis() { return writeTimeout; }
    public int callTimeoutMillis() { return callTimeout; }
    public int pingIntervalMillis() { return pingInterval; }
    public Proxy proxy() { return proxy; }
    public Authenticator proxyAuthenticator() { return proxyAuthenticator != null ? proxyAuthenticator : Authenticator.NONE; }
    public Dns dns() { return dns != null ? dns : Dns.SYSTEM; }
    public SocketFactory socketFactory() { return socketFactory != null ? socketFactory : SocketFactory.getDefault(); }
    /**
     * Null when none was set, unlike OkHttp, whose getter gives its default verifier; okHttp()
     * then leaves okhttp3's default verifier in place.
     */
    public HostnameVerifier hostnameVerifier() { return hostnameVerifier; }
    public ConnectionPool connectionPool() { return connectionPool; }
    public boolean followSslRedirects() { return followSslRedirects; }
    public boolean followRedirects() { return followRedirects; }
    public boolean retryOnConnectionFailure() { return retryOnConnectionFailure; }
    public List<Interceptor> interceptors() { return interceptors; }
    public List<Interceptor> networkInterceptors() { return networkInterceptors; }
    public List<Protocol> protocols() { return protocols; }
    public EventListener.Factory eventListenerFactory() { return eventListenerFactory; }

    /** vivo: the Cronet engine given to the builder (kept; requests still go over okhttp3). */
    public CronetEngine getCronetEngine() { return cronetEngine; }

    /** vivo: whether the SDK may read private network info (Wi-Fi name...) for its reports. */
    public boolean capturePrivateInfoEnable() { return capturePrivateInfoEnable; }

    /** vivo: whether the SDK keeps its files in device-protected storage. */
    public boolean getFBEContextEnable() { return fbeContextEnable; }

    @Override
    public Call newCall(Request request) { return new RealCall(this, request, null, false); }

    /**
     * vivo: a call that reports its monitor data to the callback when it is run with execute(true) / enqueue(cb, true).
     * reportEnable: the data may be reported at all; httpDnsFirst: this call prefers HTTP DNS (answered by httpDnsEnable()).
     */
    public Call newCall(Request request, DataReceivedCallback callback, boolean reportEnable, boolean httpDnsFirst) {
        return new RealCall(this, request, reportEnable ? callback : null, httpDnsFirst);
    }

    /** vivo: opens a connection to the host ahead of use with a HEAD request to the url (failures are logged). */
    public void preconnect(String host, String url) throws IOException {
        String target = url != null && url.contains("://") ? url : "https://" + host + "/";
        okhttp3.Request r = new okhttp3.Request.Builder().url(target).head().build();
        okHttp().newCall(r).enqueue(new okhttp3.Callback() {
            @Override public void onFailure(okhttp3.Call call, IOException e) { android.util.Log.d("OkHttpClient", "preconnect " + host + " failed: " + e); }
            @Override public void onResponse(okhttp3.Call call, okhttp3.Response response) { response.close(); }
        });
    }

    public Builder newBuilder() { return new Builder(this); }

    public static class Builder implements OkhttpClientExtensionImpl.BuilderExtension {
        int connectTimeout = 10_000;
        int readTimeout = 10_000;
        int writeTimeout = 10_000;
        int callTimeout;
        int pingInterval;
        int streamWindowSize;
        boolean followRedirects = true;
        boolean followSslRedirects = true;
        boolean retryOnConnectionFailure = true;
        ConnectionPool connectionPool;
        SocketFactory socketFactory;
        SSLSocketFactory sslSocketFactory;
        X509TrustManager trustManager;
        HostnameVerifier hostnameVerifier;
        Proxy proxy;
        Authenticator proxyAuthenticator;
        Authenticator authenticator;
        Dns dns;
        EventListener.Factory eventListenerFactory = EventListener.factory(EventListener.NONE);
        final List<Interceptor> interceptors = new ArrayList<>();
        final List<Interceptor> networkInterceptors = new ArrayList<>();
        List<Protocol> protocols = new ArrayList<>(java.util.Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));
        CronetEngine cronetEngine;
        boolean capturePrivateInfoEnable;
        boolean fbeContextEnable;
        Context applicationContext;

        public Builder() { }

        Builder(OkHttpClient c) {
            connectTimeout = c.connectTimeout; readTimeout = c.readTimeout; writeTimeout = c.writeTimeout;
            callTimeout = c.callTimeout; pingInterval = c.pingInterval; streamWindowSize = c.streamWindowSize;
            followRedirects = c.followRedirects; followSslRedirects = c.followSslRedirects;
            retryOnConnectionFailure = c.retryOnConnectionFailure; connectionPool = c.connectionPool;
            socketFactory = c.socketFactory; sslSocketFactory = c.sslSocketFactory; trustManager = c.trustManager;
            hostnameVerifier = c.hostnameVerifier; proxy = c.proxy; proxyAuthenticator = c.proxyAuthenticator;
            authenticator = c.authenticator; dns = c.dns; eventListenerFactory = c.eventListenerFactory;
            interceptors.addAll(c.interceptors); networkInterceptors.addAll(c.networkInterceptors);
            protocols = new ArrayList<>(c.protocols); cronetEngine = c.cronetEngine;
            capturePrivateInfoEnable = c.capturePrivateInfoEnable; fbeContextEnable = c.fbeContextEnable;
            applicationContext = c.applicationContext;
        }

        private static int millis(long timeout, TimeUnit unit) {
            if (timeout < 0) throw new IllegalArgumentException("timeout < 0");
            long ms = unit.toMillis(timeout);
            if (ms > Integer.MAX_VALUE) throw new IllegalArgumentException("Timeout too large.");
            if (ms == 0 && timeout > 0) throw new IllegalArgumentException("Timeout too small.");
            return (int) ms;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) { connectTimeout = millis(timeout, unit); return this; }
        public Builder readTimeout(long timeout, TimeUnit unit) { readTimeout = millis(timeout, unit); return this; }
        public Builder writeTimeout(long timeout, TimeUnit unit) { writeTimeout = millis(timeout, unit); return this; }
        public Builder callTimeout(long timeout, TimeUnit unit) { callTimeout = millis(timeout, unit); return this; }
        public Builder pingInterval(long interval, TimeUnit unit) { pingInterval = millis(interval, unit); return this; }
        /** vivo: HTTP/2 stream window size (kept; okhttp3 uses its own). */
        public Builder streamWindowSize(int size) { streamWindowSize = size; return this; }
        public Builder proxy(Proxy proxy) { this.proxy = proxy; return this; }
        public Builder socketFactory(SocketFactory socketFactory) {
            if (socketFactory == null) throw new NullPointerException("socketFactory == null");
            this.socketFactory = socketFactory; return this;
        }
        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            this.sslSocketFactory = factory; this.trustManager = trustManager; return this;
        }
        /**
         * This stub stores null here and in authenticator, proxyAuthenticator, connectionPool, dns
         * and eventListenerFactory, where OkHttp throws NullPointerException; a null pool becomes
         * a new pool for the client, and a null dns or authenticator leaves the okhttp3 default in
         * place.
         */
        public Builder hostnameVerifier(HostnameVerifier verifier) { this.hostnameVerifier = verifier; return this; }
        public Builder authenticator(Authenticator a) { this.authenticator = a; return this; }
        public Builder proxyAuthenticator(Authenticator a) { this.proxyAuthenticator = a; return this; }
        public Builder connectionPool(ConnectionPool pool) { this.connectionPool = pool; return this; }
        public Builder dns(Dns dns) { this.dns = dns; return this; }
        public Builder followSslRedirects(boolean follow) { this.followSslRedirects = follow; return this; }
        public Builder followRedirects(boolean follow) { this.followRedirects = follow; return this; }
        public Builder retryOnConnectionFailure(boolean retry) { this.retryOnConnectionFailure = retry; return this; }
        /**
         * Takes any list without OkHttp's checks; whether it is used is decided only when the
         * okhttp3 client is built.
         */
        public Builder protocols(List<Protocol> protocols) { this.protocols = new ArrayList<>(protocols); return this; }
        public List<Interceptor> interceptors() { return interceptors; }
        public Builder addInterceptor(Interceptor i) { if (i == null) throw new IllegalArgumentException("interceptor == null"); interceptors.add(i); return this; }
        public List<Interceptor> networkInterceptors() { return networkInterceptors; }
        public Builder addNetworkInterceptor(Interceptor i) { if (i == null) throw new IllegalArgumentException("interceptor == null"); networkInterceptors.add(i); return this; }
        public Builder eventListener(EventListener listener) { this.eventListenerFactory = EventListener.factory(listener); return this; }
        public Builder eventListenerFactory(EventListener.Factory factory) { this.eventListenerFactory = factory; return this; }
        /** vivo: the Cronet engine for useCronet calls (kept; requests still go over okhttp3). */
        public Builder setCronetEngine(CronetEngine engine) { this.cronetEngine = engine; return this; }

        @Override public Builder capturePrivateInfoEnable(boolean enable) { this.capturePrivateInfoEnable = enable; return this; }
        @Override public Builder applicationContext(Context context) { this.applicationContext = context; return this; }
        @Override public Builder setFBEContextEnable(boolean enable) { this.fbeContextEnable = enable; return this; }

        public OkHttpClient build() { return new OkHttpClient(this); }
    }
}
