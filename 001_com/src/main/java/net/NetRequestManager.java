/*
 * Sends form-encoded GET or POST requests over HttpURLConnection and hands each answer to a
 * RequestCallback. getInstance builds one shared manager, and sendRequest queues the work on its
 * single daemon thread, so requests run one at a time in the order they were sent. Inside that
 * task, encode builds the form, read collects the body, and deliver either posts the callback to
 * the main thread or runs it right there on the request thread.
 */
package net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.AccountLogger;
import util.MainThreadHandler;

/**
 * Sends the account code's form requests (token checks) on one background thread.
 */
public class NetRequestManager {
    private static final String TAG = "NetRequestManager";

    public static final String GET = "GET";
    public static final String POST = "POST";

    private static final int TIMEOUT_MS = 15_000;

    /**
     * volatile so that the double-checked getInstance never hands another thread a half-built
     * manager.
     */
    private static volatile NetRequestManager sInstance;

    /**
     * There is one thread in total, so a callback run off the main thread holds up every queued
     * request until it returns; the thread is a daemon so it does not keep the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "account-net");
        thread.setDaemon(true);
        return thread;
    });

    private NetRequestManager() {
    }

    public static NetRequestManager getInstance() {
        if (sInstance == null) {
            synchronized (NetRequestManager.class) {
                if (sInstance == null) {
                    sInstance = new NetRequestManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sends params form-encoded (in the body for POST, in the query for GET). The callback runs
     * on the main thread when callbackOnMainThread is set, else on the request thread. Statuses
     * from 200 to 299 count as success.
     */
    public void sendRequest(String method, String url, Map<String, String> params,
                            boolean callbackOnMainThread, RequestCallback callback) {
        executor.execute(() -> {
            // Stays -1 if anything throws before getResponseCode, and that is the -1 onFailure
            // reports when no answer arrived.
            int status = -1;
            try {
                String form = encode(params);
                String target = GET.equals(method) && !form.isEmpty()
                        ? url + (url.contains("?") ? "&" : "?") + form : url;
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod(POST.equals(method) ? POST : GET);
                if (POST.equals(method)) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
                status = connection.getResponseCode();
                String body;
                // Statuses from 400 up read the error stream, which may be null; read turns that
                // into an empty body.
                try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                    body = read(in);
                }
                connection.disconnect();
                final int code = status;
                if (code >= 200 && code < 300) {
                    deliver(callbackOnMainThread, () -> callback.onSuccess(code, body));
                } else {
                    // Any status outside 200-299 reaches onFailure with its real code and this
                    // exception.
                    Exception e = new java.io.IOException("HTTP " + code);
                    deliver(callbackOnMainThread, () -> callback.onFailure(code, e));
                }
            } catch (Exception e) {
                AccountLogger.warn(TAG, "request failed: " + url + " " + e);
                final int code = status;
                deliver(callbackOnMainThread, () -> callback.onFailure(code, e));
            }
        });
    }

    private static void deliver(boolean onMainThread, Runnable runnable) {
        if (onMainThread) {
            MainThreadHandler.getInstance().post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Joins entries with '&' in the map's own iteration order, encoding keys and values as UTF-8
     * so a space becomes '+'. A null value is sent as an empty string, and a null map as no form
     * at all.
     */
    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
