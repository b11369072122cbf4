/*
 * Retries a call through the OkHttp chain after a non-successful status or an IOException, pausing
 * a fixed interval between attempts. Before each retry, a POST with a form body gets a fresh
 * random reqId. Its sign is then recomputed from the request's UrlConfig tag through
 * HttpGlobalConfig's encrypt policy, and the value after s= in the URL is swapped for it. The new
 * reqId is also written into the shared UrlConfig.mReqId, so later readers of that config see the
 * latest attempt's id.
 */
package com.quadedor.vv.netlibrary;

import com.quadedor.vv.netlibrary.internal.RealRequest;
import com.vivo.network.okhttp3.FormBody;
import com.vivo.network.okhttp3.Interceptor;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import logging.Logger;

public class RetryAndModifyInterceptor implements Interceptor {
    private final static String TAG = "RetryAndModifyInterceptor";

    private final static int DEFAULT_RETRY_COUNT = 3;
    private final static int DEFAULT_RETRY_INTERVAL = 800;

    /**
     * Builds the sign source from the config URL, plus the params encoded by a RealRequest's
     * strategy when params are appended. Returns an empty string when no policy is set or the
     * config is not signed.
     */
    private String generateNewSign(UrlConfig urlConfig, Map<String, String> params) {
        String encryptRet = "";

        RealRequest request = new RealRequest(urlConfig);
        String signSource = urlConfig.getUrl()
                + (urlConfig.isAppendParams() ? request.mEncodeStrategy.encodeParams(params) : "");

        UrlEncryptPolicy encryptPolicy = HttpGlobalConfig.getUrlEncryptPolicy();
        if (encryptPolicy != null && urlConfig.isSign()) {
            encryptRet = encryptPolicy.getEncrypt(signSource);
            Logger.logFormat(TAG, "encrypt: %s", encryptRet);
        }
        return encryptRet;
    }

    /**
     * Returns null when the request is null or its tag is absent or not a UrlConfig.
     */
    private UrlConfig getRequestUrlConfig(Request request) {
        if(request == null){
            return null;
        }
        Object object = request.tag();
        if(!(object instanceof UrlConfig)){
            return null;
        }
        return (UrlConfig) object;
    }

    /**
     * Only POST requests whose body is a FormBody are rebuilt; every other request is returned as
     * passed in.
     */
    private Request modifyReqId(Request request, UrlConfig urlConfig) {
        if (!request.method().equals("POST") || !(request.body() instanceof FormBody)) {
            return request;
        }

        FormBody.Builder builder = new FormBody.Builder();
        FormBody body = (FormBody) request.body();
        Map<String, String> params = new HashMap<>();

        // Copies each field in order into a new form and a params map, replacing only the value of
        // each field named reqId.
        for (int i = 0; i < body.size(); i++) {
            if (body.name(i).equals("reqId")) {
                String newReqId = UUID.randomUUID().toString();
                builder.add("reqId", newReqId);
                params.put("reqId", newReqId);
                urlConfig.mReqId = newReqId;
                Logger.i(TAG, "curReqId: %s, newReqId: %s", body.value(i), newReqId);
            } else {
                builder.add(body.name(i), body.value(i));
                params.put(body.name(i), body.value(i));
            }
        }

        try {
            FormBody newBody = builder.build();
            String newSign = generateNewSign(urlConfig, params);
            // The sign is split on '=' and index 1 is taken, so 's=abc' gives 'abc'. An empty sign
            // or one without '=' throws here, and the catch then returns the request unchanged
            // even though urlConfig.mReqId was already replaced.
            String[] signArr = newSign.split("=");
            // Replaces each run of non-& characters that follows 's=', so '?a=1&s=old&b=2' becomes
            // '?a=1&s=abc&b=2'.
            String newUrl = request.url().toString()
                    .replaceAll("(?<=s=)[^&]+", signArr[1]);
            request = request.newBuilder().url(newUrl).post(newBody).build();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return request;
    }

    private void waitSomeTime(long interval) {
        try {
            Thread.sleep(interval);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores the config and returns the fixed 3, so intercept makes up to four attempts.
     */
    private int getMaxRetry(UrlConfig requestConfig){
        return DEFAULT_RETRY_COUNT;
    }

    /**
     * Ignores the config; attempts are spaced 800 ms apart.
     */
    private long getRetryInterval(UrlConfig requestConfig){
        return DEFAULT_RETRY_INTERVAL;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        Request request = chain.request();
        UrlConfig requestConfig = getRequestUrlConfig(request);
        int maxRetryCount = getMaxRetry(requestConfig);
        // retryCount runs from 0 to maxRetryCount inclusive; on the last pass a failed response is
        // returned and an IOException is rethrown instead of retrying.
        for (int retryCount = 0; retryCount <= maxRetryCount; retryCount++) {
            try {
                response = chain.proceed(request);
                if (response.isSuccessful() || retryCount == maxRetryCount) {
                    return response;
                }
                response.close();
            } catch (IOException e) {
                if (retryCount == maxRetryCount) {
                    throw e;
                }
            }
            // A failed response is closed before the next attempt; requestConfig is
            // dereferenced here, so this line needs a UrlConfig tag on the request.
            Logger.i(TAG, "fail, url: %s, retryCount: %s", requestConfig.getUrl(), retryCount);
            // The rebuilt request replaces the loop's request, so the next attempt sends the new
            // reqId and sign.
            request = modifyReqId(request, requestConfig);
            waitSomeTime(getRetryInterval(requestConfig));
        }

        // Not reached in practice: the last attempt either returns its response or throws.
        return null;
    }
}
