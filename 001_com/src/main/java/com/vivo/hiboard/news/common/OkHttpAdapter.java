/*
 * Sends a FeedRequest asynchronously through OkHttp and reports the outcome to a WorldClockInfo
 * listener as a FeedResponse. sendRequest calls request, which fires onStart, builds the OkHttp
 * request (headers first, then method and body) and enqueues it on sClient, which is not declared
 * here. The callback builds either a success or a failure FeedResponse and passes it to
 * listener.onResult; on success, onHeaders comes first. Building the request also writes the
 * normalized method back into the caller's FeedRequest.
 */
package com.vivo.hiboard.news.common;

import android.text.TextUtils;

import com.vivo.feed.network.SeriesVideoInfo;
import com.vivo.feed.bean.FeedRequest;
import com.vivo.feed.bean.FeedResponse;
import com.vivo.hiboard.basemodules.http.BaseNetworkAdapter;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;

public class OkHttpAdapter extends BaseNetworkAdapter implements SeriesVideoInfo {
    @Override
    public void sendRequest(FeedRequest request, WorldClockInfo listener) {
        // Returns as soon as the call is enqueued; results arrive later on an OkHttp worker
        // thread.
        request(request, listener);
    }

    private void request(FeedRequest request, WorldClockInfo listener) {
        // onStart runs before conversion, so the listener sees a start even if Request.Builder
        // then throws, for example on a malformed url.
        listener.onStart();
        Request okhttpRequest = convertRequest(request);
        realRequest(okhttpRequest, listener);
    }

    private Request convertRequest(FeedRequest request) {
        Request.Builder builder = new Request.Builder().url(request.url);
        addHeader(builder, request);
        addBody(builder, request);
        return builder.build();
    }

    private void addHeader(Request.Builder builder, FeedRequest request) {
        Map<String, String> headers = request.headers;
        if (headers == null || headers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : request.headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null key or value are skipped; addHeader appends, so repeated names
            // are kept rather than replaced.
            if (key != null && value != null) {
                builder.addHeader(key, value);
            }
        }
    }

    private void addBody(Request.Builder builder, FeedRequest request) {
        // A null or empty method becomes GET, and every method is upper-cased, so "post" becomes
        // "POST"; both changes are stored on the FeedRequest itself.
        if (TextUtils.isEmpty(request.method)) {
            request.method = "GET";
        }
        request.method = request.method.toUpperCase();

        // GET and HEAD take the else branch with no body; other methods carry a body only when
        // request.body is non-null.
        if (HttpMethod.permitsRequestBody(request.method)) {
            RequestBody okhttpRequestBody = null;
            if (request.body != null) {
                MediaType mediaType = null;
                if (request.headers != null) {
                    // Only a header stored under exactly the key "Content-Type" sets the media
                    // type; if it is absent or MediaType.parse cannot read it, the body is sent as
                    // application/octet-stream.
                    String type = request.headers.get("Content-Type");
                    if (type != null) {
                        mediaType = MediaType.parse(type);
                    }
                }
                if (mediaType == null) {
                    mediaType = MediaType.parse("application/octet-stream; charset=utf-8");
                }
                okhttpRequestBody = RequestBody.create(mediaType, request.body);
            }
            builder.method(request.method, okhttpRequestBody).build();
        } else {
            builder.method(request.method, null).build();
        }
    }

    private void realRequest(Request request, final WorldClockInfo listener) {
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                FeedResponse feedRes = buildOnFailure(listener, e, null);
                if (listener != null) {
                    listener.onResult(feedRes);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                FeedResponse feedRes;
                try {
                    // A non-2xx code such as 404 is reported as a failure with statusCode "-1",
                    // errorCode "404", and a message built from the response.
                    if (response.isSuccessful() && response.body() != null) {
                        feedRes = buildOnResponse(listener, response);
                    } else {
                        feedRes = buildOnFailure(listener, new IOException("Unexpected code " + response), response);
                    }
                    if (listener != null) {
                        listener.onResult(feedRes);
                    }
                } finally {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        responseBody.close();
                    }
                }
            }
        });

    }

    private FeedResponse buildOnFailure(WorldClockInfo listener, Exception e, Response response) {
        FeedResponse feedRes = new FeedResponse();
        feedRes.statusCode = "-1";
        if (response != null) {
            feedRes.errorCode = String.valueOf(response.code());
        } else {
            feedRes.errorCode = "-1";
        }
        feedRes.errorMessage = e.getMessage();
        return feedRes;
    }

    private FeedResponse buildOnResponse(WorldClockInfo listener, Response response) {
        FeedResponse feedRes = new FeedResponse();
        feedRes.statusCode = String.valueOf(response.code());
        if (listener != null) {
            listener.onHeaders(response.code(), toMultimap(response.headers()));
        }
        try {
            // bytes() reads the whole body into memory; if reading fails, the trace is printed and
            // data stays unset while statusCode already holds the success code.
            feedRes.data = response.body().bytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return feedRes;
    }

    private Map<String, List<String>> toMultimap(Headers headers) {
        // With the case-insensitive TreeMap, "content-type" and "Content-Type" find the same
        // entry; two Set-Cookie lines become one key with a two-element list.
        Map<String, List<String>> results = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String name : headers.names()) {
            results.put(name, headers.values(name));
        }
        return results;
    }

}
