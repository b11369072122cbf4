/*
 * Turns a UrlConfig plus caller parameters into an HTTP request and sends it through the
 * OkHttp-style client, either asynchronously (enqueue) or synchronously (execute), using the
 * shared singleton from get(). getRequest is the core: it gathers common parameters from the
 * global fetcher, encodes them and the input parameters into the query string or body according to
 * the UrlConfig flags, optionally appends a signature, and adds interceptor headers, cookies and
 * an Accept header. enqueue first checks connectivity and moves work off the main thread. It then
 * decodes the response body as byte[] or String depending on the callback's generic type. For
 * HTTPS requests, monitoring data reported by the client is copied into a bean and reported.
 * getClient keeps one static field, the last seen protocol state, shared across every request.
 */
package com.quadedor.vv.netlibrary.internal;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.report.UgcNetMonitorBean;
import com.quadedor.vv.baselibrary.utils.ReportAction;
import com.quadedor.vv.netlibrary.HttpGlobalConfig;
import com.quadedor.vv.netlibrary.ICookieFetcher;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.IParamsFetcher;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.MultipartFormData;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.RequestInterceptor;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.netlibrary.UrlEncryptPolicy;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.FormBody;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.network.okhttp3.internal.Util;
import com.vivo.network.okhttp3.vivo.monitor.DataReceivedCallback;

import utils.CloseUtils;
import utils.ListUtils;
import com.quadedor.news.base.utils.ThreadUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.Logger;

import page.PageManager;

import org.json.JSONObject;

import network.NetworkStateChecker;

import extra.ExtraArgs;
import extra.ExtraArgsProvider;

public class Connector {
    public static final int DEFAULT_DNS_CACHE_TIME = 86400;

    public static final String KEY_IS_REQUEST_AD = "isRequestAd";

    private static final String TAG = "Connector";

    private static final String HEADER_ACCEPT = "Accept";

    private static final String MEDIA_TYPE_PB = "application/x-protobuf;charset=UTF-8";
    /**
     * Eagerly created singleton returned by get(); all requests share it and the static protocol
     * state below.
     */
    private static Connector sConnector = new Connector();

    /**
     * Protocol-access state seen by the previous getClient call, so the next call can tell the
     * client factory whether it flipped in between.
     */
    private static boolean mPreProtocolState = false;

    public static Connector get() {
        return sConnector;
    }

    /**
     * Runs after the fetcher's parameters are in the map, so these keys overwrite any same-named
     * fetched values; kxkExtraArg is added only when the provider returns args.
     */
    private void addExtraCommonParams(Map<String, String> params) {
        params.put("pName", ConfigReader.getPackageName());
        params.put("vApp", ConfigReader.getAppVersion());
        ExtraArgs args = ExtraArgsProvider.getExtraArgs();
        if (args != null) {
            params.put("kxkExtraArg", args.kxkExtraArg);
        }
    }

    /**
     * Re-enters enqueue on a worker thread, where the main-thread test fails and the request is
     * actually sent; the network check and the start timestamp therefore run a second time there.
     */
    private <T> void enqueueNotInMainThread(final UrlConfig url, final Object inputParams,
                                            final INetCallback<T> cb) {
        ThreadUtils2.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                enqueue(url, inputParams, cb);
            }
        });
    }

    /**
     * Always returns a new map, never the argument; a null input gives an empty map, and entries
     * whose key or value is null or empty are dropped, e.g. {a=1, b=""} becomes {a=1}.
     */
    private Map<String, String> filterEmptyMap(Map<String, String> params) {
        Map<String, String> map = new HashMap<>();
        if (params == null) {
            return map;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Disabling auto retry takes precedence over any timeout; a timeout of zero or less means the
     * factory's default client. The changed flag is true only on the first lookup after the
     * protocol state flips: previous false and now true passes true, and the next lookup with true
     * passes false.
     */
    private OkHttpClient getClient(UrlConfig url) {
        boolean protocolState = NetWorkManager.getInstance().protocolAccess();
        boolean preProtocolState = mPreProtocolState;
        boolean protocolTiChanged = preProtocolState != protocolState;
        int timeOut = url.getTimeout();
        UgcOkHttpClient ugcOkHttpClient;
        if (url.isDisableAutoRetry()) {
            ugcOkHttpClient = OkHttpClientFactory.getDisableAutoRetryOkHttpClient(protocolTiChanged);
        } else if (timeOut <= 0) {
            ugcOkHttpClient = OkHttpClientFactory.getOkHttpClient(protocolTiChanged);
        } else {
            ugcOkHttpClient = OkHttpClientFactory.getOkHttpClient(timeOut, protocolTiChanged);
        }
        // Recorded before the null check, so the next lookup compares against this state even when
        // no client was returned.
        mPreProtocolState = protocolState;
        if (ugcOkHttpClient == null) {
            return null;
        }
        return ugcOkHttpClient.okHttpClient;
    }

    /**
     * Returns an empty map when the URL opts out of common parameters or none were fetched;
     * otherwise a filtered copy.
     */
    private Map<String, String> getCommonParams(UrlConfig url, Map<String, String> commonParams) {
        Map<String, String> params = new HashMap<>();
        if (!url.hasCommonParams()) {
            return params;
        }
        if (commonParams != null) {
            params = filterEmptyMap(commonParams);
        }
        return params;
    }

    /**
     * Builds a single header value such as "k1=v1; k2=v2", with the separator only between
     * entries. A missing fetcher or a null map gives null, and an empty map gives "", which
     * getRequest then skips.
     */
    private String getCookieHeader() {
        ICookieFetcher cookieFetcher = HttpGlobalConfig.getCookieFetcher();
        if (cookieFetcher == null) {
            return null;
        }

        Map<String, String> cookies = cookieFetcher.fetch();
        if (cookies == null) {
            return null;
        }

        StringBuilder cookie = new StringBuilder();
        int cookieSize = 0;
        for (Map.Entry<String, String> entry : cookies.entrySet()) {

            if (cookieSize > 0) {
                cookie.append("; ");
            }
            String key = entry.getKey();
            String value = entry.getValue();
            cookie.append(key);
            cookie.append('=');
            cookie.append(value);
            ++cookieSize;
        }

        return cookie.toString();
    }

    private RequestBody getMultipartPostBody(MultipartFormData multipartFormData) {
        return OkHttpMultipart.getRequestBody(multipartFormData);
    }

    /**
     * With a null url the common parameters are left out, because the caller already put them in
     * the query string. Input parameters are added after the common ones, so they win on a key
     * clash, and empty keys or values never reach the form.
     */
    private RequestBody getNormalPostBody(@Nullable UrlConfig url, Object inputParams,
                                          Map<String, String> commonParams) {
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        if (url != null) {
            map = getCommonParams(url, commonParams);
        }

        if (inputParams != null) {
            Map<String, String> params = JsonUtils.toMap(inputParams);
            if (params != null) {
                map.putAll(params);
            }
        }

        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                builder.add(key, value);
            }
        }

        NetLog.i(">>>>> post params: " + map);
        return builder.build();
    }

    /**
     * 查询参数
     * get方式,所有的参数都要拼接在url查询参数里
     * post方式,固定查询参数(commonParams)也要拼接在url查询参数里
     *
     * @param url          请求地址
     * @param inputParams  接口请求参数
     * @param commonParams 公参
     * @return 查询参数表
     */
    private Map<String, String> getQueryParams(UrlConfig url, Map<String, String> inputParams,
                                               Map<String, String> commonParams) {
        // Input parameters are put last, so they override common parameters of the same name. For
        // a POST only the common parameters can appear here, because the input goes into the body.
        Map<String, String> queryParams = new HashMap<>();
        if (!url.isCommonParamsInPostBody() && url.hasCommonParams() && commonParams != null) {
            queryParams.putAll(filterEmptyMap(commonParams));
        }

        if (!url.isPost() && !ListUtils.isEmpty(inputParams)) {
            queryParams.putAll(filterEmptyMap(inputParams));
        }
        return queryParams;
    }

    private Request getRequest(UrlConfig url, Object inputParams, INetCallback cb) {
        RealRequest realRequest = new RealRequest(url);
        RequestInterceptor interceptor = HttpGlobalConfig.getRequestInterceptor();
        if (interceptor != null) {
            interceptor.intercept(realRequest);
        }
        String urlStr = url.getUrl();
        Request.Builder builder = new Request.Builder();
        builder.tag(url);

        // This one map of the input drives ad detection, the query string and the signature string
        // alike.
        Map<String, String> inputParamsMapRef = JsonUtils.toMap(inputParams);

        //当前请求是否为广告请求
        boolean isRequestAd = false;
        // A request counts as an ad request only when it is a POST whose input holds isRequestAd
        // with the exact value "1".
        if (url.isPost() && inputParams != null &&
                !ListUtils.isEmpty(inputParamsMapRef) && inputParamsMapRef.containsKey(KEY_IS_REQUEST_AD)) {
            String isRequestAdFlag = inputParamsMapRef.get(KEY_IS_REQUEST_AD);
            isRequestAd = TextUtils.equals(String.valueOf(1), isRequestAdFlag);
        }

        Map<String, String> commonParams = new HashMap<>();
        IParamsFetcher fetcher = HttpGlobalConfig.getCommonParamsFetcher();
        if (fetcher != null) {
            commonParams = fetcher.fetch(isRequestAd);
            // For ad requests, any common key also present in the input is removed, so the
            // caller's value is the one sent.
            if (isRequestAd) {
                //去掉和inputParams中重复的公参key，以inputParams为准
                try {
                    if (inputParamsMapRef != null) {
                        Set<String> keySet = inputParamsMapRef.keySet();
                        for (String key : keySet) {
                            commonParams.remove(key);
                        }
                    }
                } catch (Throwable throwable) {
                    Logger.printStackTrace(throwable);
                }
            }
        }
        addExtraCommonParams(commonParams);
        String queryUrl = urlStr;
        // The encoded string is appended to the URL as is, so the encode strategy supplies any
        // leading separator.
        if (url.isAppendParams()) {
            //get请求或者post query拼接公共参数
            queryUrl += realRequest.mEncodeStrategy.encodeParams(getQueryParams(url,
                    inputParamsMapRef, commonParams));
        }
        UrlEncryptPolicy urlEncryptPolicy = HttpGlobalConfig.getUrlEncryptPolicy();
        if (urlEncryptPolicy != null && url.isSign()) {
            String signUrl = queryUrl;
            if (url.isCommonParamsInPostBody()) {
                Map<String, String> signParams = getQueryParams(url, inputParamsMapRef, commonParams);
                signParams.putAll(getCommonParams(url, commonParams));
                signUrl = urlStr + realRequest.mEncodeStrategy.encodeParams(signParams);
            }
            if (url.isPost()) {
                String encodeParams = realRequest.mEncodeStrategy.encodeParams(inputParamsMapRef);
                if (signUrl.contains("?") && encodeParams.startsWith("?") && encodeParams.length() > 1) {
                    encodeParams = ("&" + encodeParams.substring(1));
                }
                signUrl += encodeParams;
            }
            queryUrl += getSignParam(urlEncryptPolicy, queryUrl, signUrl);
        }
        builder.url(queryUrl);

        // Headers come from realRequest, which the global interceptor had a chance to modify
        // before the URL was built.
        List<Header> headers = realRequest.mHeaders;
        if (headers != null) {
            for (Header header : headers) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }


        if (url.hasCookie()) {
            //粘贴cookie
            String cookie = getCookieHeader();
            if (!TextUtils.isEmpty(cookie)) {
                builder.addHeader("cookie", cookie);
            }
        }

        // Body choice, in order: a file upload uses the config's multipart data; a multipart form
        // adds every common parameter as a text part; otherwise a url-encoded form carries input
        // plus common parameters when they belong in the body, or input alone when they were
        // already put in the query.
        if (url.isPost()) {
            if (url.isUpload()) {
                //普通上传文件
                builder.post(getMultipartPostBody(url.getMultipartFormData()));
            } else if (url.isMultipartForm()) {
                // post 表单
                MultipartFormData.Builder formBuilder = url.getMultipartDataBuilder();

                for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                    formBuilder.addTextPart(entry.getKey(), entry.getValue());
                }

                builder.post(getMultipartPostBody(formBuilder.build()));
            } else if (url.isCommonParamsInPostBody()) {
                //公共参数放在post的body体里
                builder.post(getNormalPostBody(url, inputParams, commonParams));
            } else {
                builder.post(getNormalPostBody(null, inputParams, commonParams));
            }

        } else if (url.isGet()) {
            builder.get();
        } else if (url.isCommonParamsInPostBody()) {
            //既非post也非get请求,公参放在body体里
            builder.post(getNormalPostBody(url, new Object(), commonParams));
        }

        //开始执行预请求公参方法
        if (cb != null) {
            // The callback sees the final common parameter map on the thread building the request,
            // before the request is built.
            cb.onPreRequestParams(commonParams);
        }
        if (url.isPb()) {
            builder.addHeader(HEADER_ACCEPT, MEDIA_TYPE_PB);
        }
        Request request = builder.build();
        String urlFinal = String.valueOf(request.url());
        NetLog.i("+++++++++ Request [" + request.method() + "]: " + urlFinal);
        return request;
    }

    /**
     * 根据请求和encodeParams，获取url签名参数字符串
     * @param urlEncryptPolicy 签名策略
     * @param queryUrl 要追加签名参数的url
     * @param encodeParams 参与签名的内容
     * @return 签名参数字符串，无签名时为空
     */
    private String getSignParam(UrlEncryptPolicy urlEncryptPolicy, String queryUrl, String encodeParams) {
        String signParam = urlEncryptPolicy != null ? urlEncryptPolicy.getEncrypt(encodeParams) : "";
        if (!TextUtils.isEmpty(signParam)) {
            if (!queryUrl.contains("?")) {
                signParam = "?" + signParam;
            } else {
                signParam = "&" + signParam;
            }
        }
        return signParam;
    }

    /**
     * Reads in chunks of 4096 chars until end of stream; the stream is not closed here, the
     * caller's finally closes the body.
     */
    private String inputStream2String(InputStream is, Charset charset) throws IOException {
        StringBuffer out = new StringBuffer();
        InputStreamReader reader = new InputStreamReader(is, charset);
        char[] b = new char[4096];
        // The reader keeps a multibyte character split across reads intact.
        for (int n; (n = reader.read(b)) != -1; ) {
            out.append(b, 0, n);
        }
        return out.toString();
    }

    @SuppressFBWarnings(value = {"REC_CATCH_EXCEPTION", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
    private void reportRequestMonitorData(UrlConfig url, Response response, final JSONObject netMonitorData) {
        // Only HTTPS requests with monitoring data are reported. Response timing headers are
        // copied only when present and non-empty, and the request and response times only when
        // both exist.
        if (netMonitorData == null) {
            return;
        }

        if (!url.getUrl().startsWith("https://")) {
            return;
        }

        try {
            Logger.debug("net-sdk", "Connector onNetMonitorData: " + netMonitorData);

            UgcNetMonitorBean ugcNetMonitorBean = new UgcNetMonitorBean();
            ugcNetMonitorBean.requestId = netMonitorData.optString("request_id");
            ugcNetMonitorBean.requestStartTime = netMonitorData.optLong("request_start_time");
            ugcNetMonitorBean.downloadSize = netMonitorData.optLong("download_size");
            ugcNetMonitorBean.downloadTime = netMonitorData.optLong("download_time");
            ugcNetMonitorBean.downloadException = netMonitorData.optString("download_exception");
            ugcNetMonitorBean.location = netMonitorData.optString("location");
            ugcNetMonitorBean.networkType = netMonitorData.optString("network_type");
            ugcNetMonitorBean.networkAvailable = netMonitorData.optInt("network_available");
            ugcNetMonitorBean.operatorName = netMonitorData.optString("operator_name");
            ugcNetMonitorBean.clientIp = netMonitorData.optString("client_ip");
            ugcNetMonitorBean.localDnsAddress = netMonitorData.optString("local_dns_address");
            ugcNetMonitorBean.proxyType = netMonitorData.optString("proxy_type");
            ugcNetMonitorBean.readCompleteTimeStamp = netMonitorData.optString("read_complete_time_stamp");
            ugcNetMonitorBean.requestsInfo = netMonitorData.optString("requests_info");
            ugcNetMonitorBean.exceptionInfo = netMonitorData.optString("exception_info");

            if (null != response) {
                String reqTime = response.headers().get("Req-Time");
                String resTime = response.headers().get("Res-Time");

                if (!TextUtils.isEmpty(reqTime) && !TextUtils.isEmpty(resTime)) {
                    ugcNetMonitorBean.serverStartTime = reqTime;
                    ugcNetMonitorBean.serverEndTime = resTime;
                }

                String algTime = response.headers().get("Alg-Time");
                String contentQueryTime = response.headers().get("Content-Query-Time");
                String preRec = response.headers().get("Pre-Rec");
                String isColdFirstRefresh = response.headers().get("Cold-First-Refresh");

                if (!TextUtils.isEmpty(algTime)) {
                    ugcNetMonitorBean.algTime = algTime;
                }
                if (!TextUtils.isEmpty(isColdFirstRefresh)) {
                    ugcNetMonitorBean.isColdFirstRefresh = isColdFirstRefresh;
                }
                if (!TextUtils.isEmpty(contentQueryTime)) {
                    ugcNetMonitorBean.contentQueryTime = contentQueryTime;
                }
                if (!TextUtils.isEmpty(preRec)) {
                    ugcNetMonitorBean.preRec = preRec;
                }
            }

            // 上报网络数据
            ReportAction.report("00032|203", ugcNetMonitorBean);
            // 网络耗时上报
            long time = Long.parseLong(ugcNetMonitorBean.readCompleteTimeStamp) - ugcNetMonitorBean.requestStartTime;
            if (time > 0) {
                PageManager.getInstance().reportCost("net_api_cost", time, url.getUrl());
            }

        } catch (Exception e) {
            Logger.error("net-sdk", "Connector onNetMonitorData", e);
        }
    }

    /**
     * Asynchronously send a request
     */
    public <T> void enqueue(final UrlConfig url, final Object inputParams, final INetCallback<T> cb) {
        // Stamped before the connectivity check, so a request that fails for lack of network still
        // carries a start time.
        url.requestStartTS = System.currentTimeMillis();
        if (!NetworkStateChecker.isNetworkAvailable()) {
            if (cb != null) {
                // With no network the request is never built and the callback gets error code -4
                // with an empty message.
                cb.onFailure(new NetException(-4, ""));
            }
            return;
        }
        // Compares thread ids to detect the main thread, since the request build and client lookup
        // must not run there.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            //当前是主线程
            enqueueNotInMainThread(url, inputParams, cb);
        } else {
            OkHttpClient client = getClient(url);
            // The DataReceivedCallback routes the client's monitoring data into
            // reportRequestMonitorData for this URL.
            client.newCall(getRequest(url, inputParams, cb), new DataReceivedCallback() {
                @Override
                public void onReportData(Response response, JSONObject data) {
                    reportRequestMonitorData(url, response, data);
                }
            }, true, url.isHttpdnsFirstEnable()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    if (cb != null) {
                        // Transport failures map to code -1 carrying the IOException message.
                        NetException exception = new NetException(-1, e.getMessage());
                        cb.onFailure(exception);
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    if (cb == null) {
                        return;
                    }
                    // The HTTP status is only recorded on the config; no status check happens
                    // here, so any response with a body reaches the decode step.
                    url.httpCode = response.code();

                    ResponseBody body = response.body();
                    if (body == null) {
                        cb.onFailure(new NetException(-1, ""));
                        return;
                    }

                    try {
                        // The callback's generic type selects the decoding. byte[].class is
                        // normalised because its own toString does not contain "byte[]". Any type
                        // whose name contains java.lang.String gets text.
                        Type type = GenericUtils.getObjectType(cb);
                        String typeStr = type == byte[].class ? "byte[]" : type.toString();
                        if (typeStr != null) {
                            if (typeStr.contains("byte[]")) {
                                byte[] byteData = body.bytes();
                                NetResponse ret = new NetResponse<>(url.getUrl(), null,
                                        byteData, url.getKey(), url.getTag(), 0);
                                cb.onSuccess(ret);
                            } else if (typeStr.contains("java.lang.String")) {
                                String strData;
                                if (url.isUseStreamParsing()) {
                                    MediaType mediaType = body.contentType();
                                    // The charset is taken from the Content-Type header, falling
                                    // back to UTF-8 when the header is absent or names none.
                                    Charset charset = (mediaType != null) ? mediaType.charset(Util.UTF_8) : Util.UTF_8;
                                    strData = inputStream2String(body.byteStream(), charset);
                                } else {
                                    strData = body.string();
                                }
                                // The text is passed as both the raw and the data field of the
                                // response.
                                NetResponse ret = new NetResponse<>(url.getUrl(), strData, strData,
                                        url.getKey(), url.getTag(), 0);
                                cb.onSuccess(ret);
                            }
                        }
                    } catch (Exception e) {
                        // Any read or callback exception becomes code -1 with an empty message,
                        // and the body is closed in every case.
                        cb.onFailure(new NetException(-1, ""));
                    } finally {
                        CloseUtils.closeQuietly(body);
                    }
                }
            }, true);
        }
    }

    /**
     * Synchronously send a request
     */
    public byte[] execute(final UrlConfig url, Object inputParams, INetCallback cb) {
        // Blocking variant. It marks the config as executed and returns the raw body bytes, or
        // null when there is no body or an IOException occurs. The callback only receives
        // onPreRequestParams, from getRequest.
        url.requestStartTS = System.currentTimeMillis();
        byte[] ret = null;
        url.setExecuted(true);
        OkHttpClient client = getClient(url);
        Response response = null;
        try {
            response = client.newCall(getRequest(url, inputParams, cb), new DataReceivedCallback() {
                        @Override
                        public void onReportData(Response response, JSONObject data) {
                            reportRequestMonitorData(url, response, data);
                        }
                    }, true,
                    url.isHttpdnsFirstEnable()).execute(true);
            url.httpCode = response.code();
            ResponseBody body = response.body();
            if (body != null) {
                ret = body.bytes();
            }
        } catch (IOException e) {
            Logger.printStackTrace(e);
        } finally {
            // Closing the response also releases its body after the bytes were read.
            CloseUtils.closeQuietly(response);
        }

        return ret;
    }
}
