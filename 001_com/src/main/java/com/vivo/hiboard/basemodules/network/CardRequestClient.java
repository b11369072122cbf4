/*
 * Each public entry point wraps the caller's callback in an Answer and hands it to send. send runs
 * fetch on the ExecutorManager executor and posts the outcome to the main looper. The request body
 * type picks the HTTP method: a Map body becomes a form POST, a String body a JSON POST, and
 * anything else a plain GET. The shared sPending list, guarded by its own lock, holds tasks that
 * failed while offline, and refresh drains it. A queued request has already reported onError, so a
 * later retry can bring its callback a success as well.
 */
package com.vivo.hiboard.basemodules.network;

import android.os.Handler;
import android.os.Looper;

import com.vivo.hiboard.basemodules.thread.ExecutorManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the card and feed requests. The request runs on a worker thread; the answer comes back on
 * the main thread with the caller's type and extra object. A Map extra is sent as the form
 * parameters, a String extra as the JSON body; any other extra is only handed back. Requests that
 * failed while the network was down are sent again by refresh() (on a network change).
 */
public class CardRequestClient {
    /**
     * Used for both the connect and the read timeout, 15 seconds each.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Bound to the main looper, so every callback runs on the main thread whichever thread started
     * the request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Holds the same Runnable objects that send built, so a retry repeats the identical URL, body
     * and Answer.
     */
    private static final List<Runnable> sPending = new ArrayList<>();

    /**
     * Adapter between the callback types and send; both methods run on the main thread.
     */
    private interface Answer {
        void success(String data);

        void error(String msg);
    }

    /**
     * extra is passed both as the body and as the value handed back. For example, a String extra
     * "{}" gives a JSON POST, while an Integer extra gives a GET.
     */
    public static void request(String url, final RequestCallback callback, final int type, final Object extra) {
        send(url, extra, extra, new Answer() {
            @Override
            public void success(String data) {
                // With a null callback the request is still sent, and the answer is dropped.
                if (callback != null) {
                    callback.onSusscess(data, type, extra);
                }
            }

            @Override
            public void error(String msg) {
                if (callback != null) {
                    callback.onError(msg, extra);
                }
            }
        });
    }

    /**
     * Same as the RequestCallback form, except that onError also receives the type.
     */
    public static void request(String url, final RequestCallback2 callback, final int type, final Object extra) {
        send(url, extra, extra, new Answer() {
            @Override
            public void success(String data) {
                if (callback != null) {
                    callback.onSusscess(data, type, extra);
                }
            }

            @Override
            public void error(String msg) {
                if (callback != null) {
                    callback.onError(msg, type, extra);
                }
            }
        });
    }

    /** Sends params as a form post; extra is handed back to the callback. */
    public static void request(String url, RequestCallback callback, Map<String, ?> params, Object extra) {
        sendRequest(url, callback, params, extra);
    }

    public static void post(String url, RequestCallback callback, int type, Object extra) {
        // Does not force POST: the method still follows the type of extra.
        request(url, callback, type, extra);
    }

    /** Sends params as a form post; extra is handed back to the callback. */
    public static void sendRequest(String url, final RequestCallback callback, Map<String, ?> params, final Object extra) {
        // The type reported to onSusscess is always 0 here.
        send(url, params, extra, new Answer() {
            @Override
            public void success(String data) {
                if (callback != null) {
                    callback.onSusscess(data, 0, extra);
                }
            }

            @Override
            public void error(String msg) {
                if (callback != null) {
                    callback.onError(msg, extra);
                }
            }
        });
    }

    /** Sends params as a JSON body; extra is handed back to the callback. */
    public static void postJson(String url, final RequestCallback callback, Map<String, ?> params, final Object extra) {
        // With null params the body is "{}". Because any String body makes the request a POST,
        // this always posts JSON.
        String body = params == null ? "{}" : new org.json.JSONObject(params).toString();
        send(url, body, extra, new Answer() {
            @Override
            public void success(String data) {
                if (callback != null) {
                    callback.onSusscess(data, 0, extra);
                }
            }

            @Override
            public void error(String msg) {
                if (callback != null) {
                    callback.onError(msg, extra);
                }
            }
        });
    }

    /** Sends again the requests that failed while the network was down. */
    public static void refresh() {
        // While offline the list is left untouched for the next call.
        if (!NetworkStateManager.getInstance().isNetworkConnected()) {
            return;
        }
        List<Runnable> pending;
        // The list is copied and cleared under the lock, and the tasks run after it is released. A
        // task that fails again re-adds itself to the fresh list rather than the one being
        // iterated.
        synchronized (sPending) {
            pending = new ArrayList<>(sPending);
            sPending.clear();
        }
        for (Runnable r : pending) {
            ExecutorManager.getInstance().getExecutor().execute(r);
        }
    }

    private static void send(final String url, final Object body, final Object extra, final Answer answer) {
        // A one-element array lets the anonymous Runnable refer to itself, so it can queue itself
        // for a retry.
        final Runnable[] task = new Runnable[1];
        task[0] = new Runnable() {
            @Override
            public void run() {
                String data = null;
                String error = null;
                try {
                    data = fetch(url, body);
                } catch (Exception e) {
                    // An exception's string value is never null, so a null msg below marks success
                    // only.
                    error = String.valueOf(e);
                    // Queued only when the network is down at the time of the failure; an HTTP
                    // error while online is not retried.
                    if (!NetworkStateManager.getInstance().isNetworkConnected()) {
                        synchronized (sPending) {
                            sPending.add(task[0]);
                        }
                    }
                }
                final String result = data;
                final String msg = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg == null) {
                            answer.success(result);
                        } else {
                            answer.error(msg);
                        }
                    }
                });
            }
        };
        ExecutorManager.getInstance().getExecutor().execute(task[0]);
    }

    private static String fetch(String url, Object body) throws Exception {
        // The cast requires an http or https URL. A ClassCastException from any other scheme is
        // caught in send like any other failure.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            byte[] payload = null;
            // Builds a form body, for example {a="x y", b=1} gives "a=x+y&b=1", with pairs in the
            // map's iteration order.
            if (body instanceof Map) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) body).entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
                payload = sb.toString().getBytes(StandardCharsets.UTF_8);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            } else if (body instanceof String) {
                payload = ((String) body).getBytes(StandardCharsets.UTF_8);
                conn.setRequestProperty("Content-Type", "application/json");
            }
            // With no payload the connection keeps its default GET method.
            if (payload != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(payload);
                out.close();
            }
            int code = conn.getResponseCode();
            // A status outside 200 to 299 is thrown as "http <code>", for example "http 404",
            // which send reports through onError.
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("http " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return buf.toString("UTF-8");
        } finally {
            // Runs on success and on every thrown error.
            conn.disconnect();
        }
    }
}
