/*
 * OkHttp interceptor that runs for each call. It reads the UrlConfig carried as the request tag,
 * extracts query or form parameters, and cancels the call when offline or when the user protocol
 * is not accepted. It then times the request and reports its outcome through MonitorHelper.
 * parseParams chooses between doGet and doForm by HTTP method, and the extracted realReqId and
 * isColdFirstRefresh values go onto the config and into the report.
 */
package com.quadedor.vv.netlibrary.internal;

import androidx.annotation.NonNull;

import com.quadedor.vv.netlibrary.UrlConfig;
import com.vivo.network.okhttp3.FormBody;
import com.vivo.network.okhttp3.HttpUrl;
import com.vivo.network.okhttp3.Interceptor;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;

import utils.ListUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import network.NetworkStateChecker;

/**
 * 网络监控拦截器：解析请求参数，按网络和协议状态取消请求，并上报请求结果
 */
public class NetworkMonitorInterceptor implements Interceptor {
    private static final String REQUEST_TYPE_GET = "GET";
    private static final String REQUEST_TYPE_POST = "POST";
    private static final String REQUEST_TYPE_PUT = "PUT";
    private static final String REQUEST_TYPE_DELETE = "DELETE";
    private static final String REQUEST_TYPE_PATCH = "PATCH";

    public NetworkMonitorInterceptor() {
    }

    private static Map<String, String> doForm(Request request) {
        FormBody body = null;
        try {
            // A body that is not a FormBody makes the cast fail; the exception is swallowed and
            // null is returned.
            body = (FormBody) request.body();
        } catch (ClassCastException e) {
        }
        if (body == null) {
            return null;
        }

        int size = body.size();
        // An empty form gives null, not an empty map.
        if (size <= 0) {
            return null;
        }

        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < size; i++) {
            params.put(body.name(i), body.value(i));
        }
        return params;
    }

    private static Map<String, String> doGet(Request request) {
        Map<String, String> queryParameter = null;
        HttpUrl httpUrl = request.url();
        // Builds a name-to-value map from the URL's query parameters.
        Set<String> parameterNames = httpUrl.queryParameterNames();
        if (parameterNames != null) {
            int index = 0;
            queryParameter = new HashMap<>();
            for (String s : parameterNames) {
                queryParameter.put(s, httpUrl.queryParameterValue(index));
                index++;
            }
        }
        return queryParameter;
    }

    private UrlConfig getRequestUrlConfig(Request request) {
        if (request == null) {
            return null;
        }
        Object object = request.tag();
        // Only a UrlConfig tag counts; any other tag, or no tag, gives null.
        if (!(object instanceof UrlConfig)) {
            return null;
        }

        return (UrlConfig) object;
    }

    /**
     * 请求地址不包含配置的地址时不上报
     */
    private boolean needBlockReport(HttpUrl url, UrlConfig urlConfig) {
        boolean needBlockReport = true;
        if (url == null || urlConfig == null) {
            needBlockReport = true;
        } else {

            String serverUrl = urlConfig.getUrl();
            String requestUrl = url.toString();
            // This is a substring match: the request passes when its URL contains the configured
            // URL anywhere, so the configured URL followed by "?page=2" is reported, while a
            // request to another path is not.
            if (requestUrl.contains(serverUrl)) {
                needBlockReport = false;
            }
        }

        return needBlockReport;
    }

    public static Map<String, String> parseParams(Request request) {
        String method = request.method();
        Map<String, String> params = null;
        // Only GET reads the query, and POST, PUT, DELETE and PATCH read a form body; any other
        // method, or a body that is not a form, leaves the result null.
        if (REQUEST_TYPE_GET.equals(method)) {
            params = doGet(request);
        } else if (REQUEST_TYPE_POST.equals(method)
                || REQUEST_TYPE_PUT.equals(method)
                || REQUEST_TYPE_DELETE.equals(method)
                || REQUEST_TYPE_PATCH.equals(method)) {
            RequestBody requestBody = request.body();
            if (requestBody != null && requestBody instanceof FormBody) {
                params = doForm(request);
                return params;
            }
        }

        return params;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        UrlConfig urlConfig = getRequestUrlConfig(request);
        Map<String, String> params = parseParams(request);
        // realReqId comes from the parsed parameters and defaults to an empty string.
        String realReqId = !ListUtils.isEmpty(params) && params.containsKey("realReqId") ? params.get("realReqId") : "";
        urlConfig.setRealReqId(realReqId);

        //网络不可用,取消请求
        if (!NetworkStateChecker.isNetworkConnected()) {
            // Cancelling does not return from this method; execution continues to chain.proceed
            // below.
            chain.call().cancel();
        }
        //未同意协议时,取消需要校验协议的请求
        if (!urlConfig.isIgnoreBlock() && NetWorkManager.getInstance().protocolUnAccess()) {
            chain.call().cancel();
        }
        //是否是冷启动刷新
        boolean isColdFirstRefresh = false;
        if (!ListUtils.isEmpty(params) && params.containsKey("isColdFirstRefresh")) {
            String value = params.get("isColdFirstRefresh");
            // parseBoolean gives true only for "true", in any letter case; any other value, or a
            // missing key, keeps false.
            isColdFirstRefresh = Boolean.parseBoolean(value);
        }

        long start = 0;
        boolean needBlockReport = false;
        try {
            needBlockReport = needBlockReport(request.url(), urlConfig);

            if (!needBlockReport) {//上报有效的接口
                // Timing starts only for reportable requests; otherwise start stays 0, which
                // MonitorHelper treats as nothing to report.
                start = System.currentTimeMillis();
            }
            Response response = chain.proceed(request);

            if (needBlockReport) {
                return response;
            }

            int responseCode = response.code();
            // isSuccessful is true for codes 200 to 299; any other code is reported as a failure
            // with the message "unknown".
            boolean isSuccess = response.isSuccessful();
            if (isSuccess) {
                MonitorHelper.reportSuccess(urlConfig, start, responseCode, isColdFirstRefresh);
            } else {
                MonitorHelper.reportFailed(urlConfig, start, responseCode, "unknown", isColdFirstRefresh);
            }
            return response;
        } catch (Exception e) {
            if (!needBlockReport) {//上报有效的接口
                // An exception from proceed is reported with status -1 and its message.
                MonitorHelper.reportFailed(urlConfig, start, -1, e.getMessage(), isColdFirstRefresh);
            }
            // Any exception is rethrown as an IOException carrying only the message, so callers
            // always see an IOException and the original exception is not attached as its cause.
            throw new IOException(e.getMessage());
        }
    }
}
