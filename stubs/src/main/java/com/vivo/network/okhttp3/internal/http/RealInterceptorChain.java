// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): the interceptor chain of a RealCall; its last step sends the request with okhttp3.
package com.vivo.network.okhttp3.internal.http;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Connection;
import com.vivo.network.okhttp3.Interceptor;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.vivo.monitor.MonitorEventListener;

import java.io.IOException;
import java.util.List;

public final class RealInterceptorChain implements Interceptor.Chain {
    /** The step after the last interceptor. */
    public interface Terminal {
        Response send(Request request) throws IOException;
    }

    private final List<Interceptor> interceptors;
    private final int index;
    private final Request request;
    private final Call call;
    private final MonitorEventListener eventListener;
    private final Terminal terminal;
    private final int connectTimeout;
    private final int readTimeout;
    private final int writeTimeout;

    public RealInterceptorChain(List<Interceptor> interceptors, int index, Request request, Call call,
            MonitorEventListener eventListener, Terminal terminal, int connectTimeout, int readTimeout, int writeTimeout) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.call = call;
        this.eventListener = eventListener;
        this.terminal = terminal;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }

    @Override public Request request() { return request; }
    /**
     * This stub always returns null. OkHttp 3 gives network interceptors the connection carrying
     * the request and gives null only to application interceptors.
     */
    @Override public Connection connection() { return null; }
    @Override public Call call() { return call; }
    public MonitorEventListener eventListener() { return eventListener; }
    @Override public int connectTimeoutMillis() { return connectTimeout; }
    @Override public int readTimeoutMillis() { return readTimeout; }
    @Override public int writeTimeoutMillis() { return writeTimeout; }

    @Override
    public Response proceed(Request request) throws IOException {
        // Past the last interceptor, this stub hands the request to the terminal step. OkHttp 3's
        // chain throws AssertionError there, because its final interceptor makes the network call
        // itself.
        if (index >= interceptors.size()) return terminal.send(request);
        RealInterceptorChain next = new RealInterceptorChain(interceptors, index + 1, request, call, eventListener,
                terminal, connectTimeout, readTimeout, writeTimeout);
        Interceptor interceptor = interceptors.get(index);
        Response response = interceptor.intercept(next);
        if (response == null) throw new NullPointerException("interceptor " + interceptor + " returned null");
        if (response.body() == null) throw new IllegalStateException("interceptor " + interceptor + " returned a response with no body");
        return response;
    }
}
