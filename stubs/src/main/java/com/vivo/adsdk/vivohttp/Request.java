// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the SDK's small HTTP request: built with setters, run by submit() on the SDK pool over
// HttpURLConnection (retries, GET query or POST form), the body parsed by parseNetworkResponse, the
// result handed to the RequestCallback and to the returned Future.
package com.vivo.adsdk.vivohttp;

import android.net.Uri;
import android.util.Log;

import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public abstract class Request<T> {
    protected static final String TAG = "VivoAdRequest";
    public static final int ERROR_NO_URL = -1;
    public static final int ERROR_NETWORK = -2;
    public static final int ERROR_PARSE = -3;
    public static final int ERROR_NO_AD = -4;

    protected String url;
    protected final Map<String, String> params = new HashMap<>();
    protected RequestCallback<T> requestCallback;
    protected int retryTimes = 1;
    protected int requestedPriority;
    protected boolean post;
    protected int timeoutMs = 10_000;

    public Request<T> setUrl(String url) { this.url = url; return this; }
    public String getUrl() { return url; }
    public Request<T> requestGet() { post = false; return this; }
    public Request<T> requestPost() { post = true; return this; }
    public Request<T> setRetryTimes(int times) { retryTimes = Math.max(1, times); return this; }
    public Request<T> setRequestedPriority(int priority) { requestedPriority = priority; return this; }
    public int getRequestedPriority() { return requestedPriority; }
    public Request<T> setRequestCallback(RequestCallback<T> callback) { requestCallback = callback; return this; }
    public Request<T> addParams(Map<String, String> p) { if (p != null) params.putAll(p); return this; }
    public Request<T> addParam(String k, String v) { if (k != null && v != null) params.put(k, v); return this; }

    /** Hook for the common parameters every request carries. */
    protected void appendGeneralInfo() { }
    /** Hook to sign/encrypt the URL; unchanged by default. */
    public String getSecurityUrl(String url) { return url; }
    public HttpURLConnection createUrlConnection(String url) {
        try {
            return (HttpURLConnection) new URL(url).openConnection();
        } catch (IOException | ClassCastException e) {
            return null;
        }
    }
    protected void customConnecttion(URLConnection connection) {
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
    }
    public abstract T parseNetworkResponse(int statusCode, InputStream inputStream, Map<String, String> headers);

    public Future<T> submit() {
        return ThreadUtils.submitOnExecutor(new Callable<T>() {
            @Override public T call() { return execute(); }
        });
    }

    /** Runs the request on the calling thread and tells the callback. */
    public T execute() {
        long start = System.currentTimeMillis();
        if (url == null || url.isEmpty()) { fail(ERROR_NO_URL, start, "no url"); return null; }
        appendGeneralInfo();
        String msg = null;
        int code = ERROR_NETWORK;
        for (int i = 0; i < retryTimes; i++) {
            HttpURLConnection c = null;
            try {
                String target = url;
                String query = encode(params);
                if (!post && !query.isEmpty()) target += (target.contains("?") ? "&" : "?") + query;
                c = createUrlConnection(getSecurityUrl(target));
                if (c == null) { msg = "no connection"; continue; }
                customConnecttion(c);
                if (post) {
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    try (OutputStream os = c.getOutputStream()) { os.write(query.getBytes(StandardCharsets.UTF_8)); }
                }
                int status = c.getResponseCode();
                Map<String, String> headers = new HashMap<>();
                for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet()) {
                    if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) headers.put(e.getKey(), e.getValue().get(0));
                }
                InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
                T result;
                try { result = parseNetworkResponse(status, in, headers); } finally { if (in != null) try { in.close(); } catch (IOException ignored) { } }
                if (result != null) {
                    if (requestCallback != null) requestCallback.onSuccess(result);
                    return result;
                }
                code = status == HttpURLConnection.HTTP_OK ? ERROR_PARSE : status;
                msg = "http " + status;
            } catch (Exception e) {
                msg = String.valueOf(e.getMessage());
                Log.w(TAG, "request failed: " + url + ": " + msg);
            } finally {
                if (c != null) c.disconnect();
            }
        }
        fail(code, start, msg);
        return null;
    }

    protected void fail(int code, long start, String msg) {
        if (requestCallback != null) requestCallback.onFailed(code, start, msg);
    }

    private static String encode(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString();
    }
}
