/*
 * Builds one HTTP request through a fluent chain, sends it asynchronously with OkHttp and delivers
 * every callback on the main thread. A start method (startWithBody, startWithJson or
 * startWithUpload) must come first. It creates the request object and seeds it with the
 * ServiceClient's shared params and headers, and the setters that follow throw
 * IllegalStateException without it. send posts onStart first. It then skips the network if the
 * ServiceClient's timestamp for this request is younger than the request's timeout; otherwise it
 * builds and enqueues an OkHttp call. Responses and failures pass through handleResponse and
 * handleFailure, which post success or fail through MainThreadExecutor unless the call was
 * canceled by then.
 */
package com.vivo.mirafen.network;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.vivo.mirafen.network.exception.ApiException;
import com.vivo.mirafen.network.exception.ResponseThrowable;

import app.request.RequestFragments;
import network.error.NetworkExceptionMapper;
import net.jalvovia.BodyConverter;
import net.jalvovia.ConverterFactory;
import net.jalvovia.HeaderStore;
import net.jalvovia.HostProvider;
import net.jalvovia.Listener;
import app.log.AppLog;
import app.http3.FormPostRequest;
import app.http3.GetRequest;
import app.http3.JsonPostRequest;
import app.track.TrackParamsBuilder;
import http.request.BaseRequest;
import net.sydalor.HttpResponse;
import net.sydalor.ResponseCallback;
import net.sydalor.SimpleCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.vivo.hiboard.network.ServiceClient;
import com.vivo.hiboard.network.ObservableRequest;
import com.vivo.hiboard.network.RequestManager;

/**
 * 所有网络请求类都由它转发，同时负责线程切换(UI线程）
 */
public final class HttpRequest {
    private HostProvider converterFactory;
    /**
     * Shared params and headers from the ServiceClient; each start method copies them into the new
     * request when this is non-null.
     */
    private HeaderStore commonParams;
    /**
     * The request being built; null until a start method runs, and replaced each time one runs.
     */
    private BaseRequest request;
    /**
     * The callback last passed to send; assigned only after onStart has been posted.
     */
    public ResponseCallback callback;
    /**
     * OkHttp call created in send; it stays null before send and when send returns early, so
     * isCanceled reports false in those cases.
     */
    private Call call;
    private ServiceClient config;
    private boolean enabled;
    private boolean encrypted;
    /**
     * When true, send ignores the interval check and always goes to the network.
     */
    private boolean forceUpdate;
    private HttpRequest.MainThreadExecutor executor;

    /**
     * http请求构造器
     *
     * @param config 一些网络请求配置
     */
    public HttpRequest(ServiceClient config) {
        // The param handler supplies the common params and headers that each start method copies
        // into a new request.
        this.commonParams = config.getParamHandler();
        this.converterFactory = config.getUrlHandler();
        this.config = config;
        this.executor = new HttpRequest.MainThreadExecutor();
    }

    /**
     * okhttp 的Response解析成自定义HbHttp.Response
     * 不包含数据转换
     */
    private HttpResponse parseResponse(Response original) {
        // Copies status, body metadata and the body source into an HttpResponse without reading
        // the body, so the body can still be read later, by readString on the error path or by the
        // converter on the success path.
        HttpResponse response = new HttpResponse();
        ResponseBody body = original.body();
        if (body == null) {
            response.setSource(null);
        } else {
            response.setContentLength(body.contentLength());
            // A body without a content type gets an empty string instead of null.
            response.setContentType(body.contentType() == null ? "" : body.contentType().toString());
            response.setSource(body.source());
        }
        response.setStatusCode(original.code());
        Map<String, String> newHeaders = new HashMap<>(5);
        Headers headers = original.headers();
        for (int i = 0; i < headers.size() - 1; i += 2) {
            newHeaders.put(headers.name(i), headers.name(i + 1));
        }
        response.setHeaders(newHeaders);
        return response;
    }

    /**
     * 失败回调
     */
    private <T> void handleFailure(final Exception e, final ResponseCallback<T> callback) {
        // NetworkExceptionMapper turns any exception into a ResponseThrowable, whose code and
        // message are logged with the URL before the failure is posted.
        final ResponseThrowable throwable = NetworkExceptionMapper.toResponseThrowable(e);
        config.getLogger().e("HbHttp", "This mRequest was failed: " + request.getUrl() + "::"
                + throwable.code + "::" + throwable.message);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs on the main thread, not when it is posted, so a
                // cancel that lands in between still suppresses the callback.
                if (!isCanceled() && callback != null) {
                    callback.fail(throwable);
                }
            }
        });
    }

    /**
     * 完成回调
     * 此版本中小于缓存时间的请求会调用此回调。
     */
    private <T> void handleCompleted(final ResponseCallback<T> callback) {
        config.getLogger().d("HbHttp", "This mRequest was completed");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!isCanceled() && callback != null) {
                    callback.onIntervalFalse();
                }
            }
        });
    }

    /**
     * 回调处理
     */
    private <T> void handleResponse(final Response response, final BodyConverter<T> converter,
                                    final ResponseCallback<T> callback) {
        // Called from OkHttp's callback thread, so parsing and conversion stay off the main thread
        // and only the final callback is posted.
        HttpResponse httpResponse = parseResponse(response);
        // A response without a body is reported as failure code 100008.
        if (httpResponse.getSource() == null) {
            // server was off
            handleFailure(new ApiException("100008", "the server is offline"), callback);
        } else {
            // For a non-success status the body is read only to log the server's error text, and
            // the result is the same 100008 failure.
            if (!httpResponse.isSuccessful()) {
                try {
                    String responseBody = httpResponse.readString();             //返回服务器错误信息
                    config.getLogger().d("HbHttp", responseBody);
                } catch (IOException e) {
                    AppLog.errorWithThrowable("HbHttp", "handleResponse: ", e);
                }
                handleFailure(new ApiException("100008", "the server is offline"), callback);
            } else {
                // A canceled call returns here without posting anything, so the caller sees only
                // the earlier onStart.
                if (isCanceled()) {
                    config.getLogger().e("HbHttp", "This mRequest was canceled: " + request.getUrl());
                    return;
                }
                try {
                    // The converter reads the raw OkHttp body; its messages are logged only when
                    // setVerbose turned on the request's cache flag.
                    final T t = converter.convert(response.body(), new Listener() {
                        @Override
                        public void onMessage(String message) {
                            if (request.isCacheEnabled()) {
                                config.getLogger().d("HbHttp", request.getUrl() + "-->" + message);
                            }
                        }
                    });
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCanceled() && callback != null) {
                                callback.success(t);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception from the converter becomes a posted failure rather than
                    // escaping on the network thread.
                    handleFailure(e, callback);
                }
            }
        }
    }

    /**
     * 开始请求回调
     */
    private <T> void handleStart(final ResponseCallback<T> callback) {
        config.getLogger().d("HbHttp", "This mRequest was start: show loading");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!isCanceled() && callback != null) {
                    callback.onStart();
                }
            }
        });
    }

    /**
     * 重新设置请求路径
     */
    public HttpRequest setUrl(String path) {
        if (request == null) {
            throw new IllegalStateException("please first select your http method: get or post");
        }
        // setEnvironment, env and setEnv all route here.
        request.setEnvironment(path);
        return this;
    }

    /**
     * 创建没有生命周期绑定的请求
     */
    public <T> ObservableRequest<T> createCall(SimpleCallback<T> callback) {
        // Wraps this request and the callback in an ObservableRequest without sending anything;
        // toObservable and callback return the same.
        return new ObservableRequest<>(this, callback);
    }

    /**
     * 设置请求头
     */
    public HttpRequest setHeaders(Map<String, String> headers) {
        if (request == null) {
            throw new IllegalStateException("please first select your http method: get or post");
        }
        request.addHeaders(headers);

        return this;
    }

    /**
     * 添加请求参数
     */
    public HttpRequest addParam(String key, Object value) {
        // The request is held as a TrackParamsBuilder, so the param goes through that type's
        // putParam.
        TrackParamsBuilder builder = request;
        if (builder == null) {
            throw new IllegalStateException("please first select your http method: get or post");
        }
        builder.putParam(key, value);
        return this;
    }

    /**
     * 添加请求参数
     */
    public HttpRequest addParams(Map<String, Object> params) {
        TrackParamsBuilder builder = request;
        if (builder == null) {
            throw new IllegalStateException("please first select your http method: get or post");
        }
        builder.putAllParams(params);

        return this;
    }

    /**
     * 绑定生命周期的请求
     */
    public HttpRequest bindToActivity(Activity activity) {
        // A null activity, or no manager found for it, leaves the request unbound and still
        // returns this for chaining.
        if (activity != null) {
            RequestManager manager = RequestFragments.getRequestManager(activity);
            if (manager != null) {
                manager.addCalls(this);
            }
        }
        return this;
    }

    /**
     * 绑定生命周期的请求
     */
    public HttpRequest bindToFragment(Fragment fragment) {
        if (fragment != null) {
            // Same as bindToActivity, but the manager is looked up as a child manager of the
            // fragment.
            RequestManager manager = RequestFragments.getChildRequestManager(fragment);
            if (manager != null) {
                manager.addCalls(this);
            }
        }
        return this;
    }

    /**
     * 绑定生命周期的请求
     */
    public HttpRequest bindToSupportActivity(FragmentActivity activity) {
        if (activity != null) {
            RequestManager manager = RequestFragments.getSupportRequestManager(activity);
            if (manager != null) {
                manager.addCalls(this);
            }
        }
        return this;
    }

    /**
     * 绑定生命周期的请求
     */
    public HttpRequest bindToSupportFragment(androidx.fragment.app.Fragment fragment) {
        if (fragment != null) {
            RequestManager manager = RequestFragments.getSupportChildRequestManager(fragment);
            if (manager != null) {
                manager.addCalls(this);
            }
        }
        return this;
    }

    /**
     * 执行取消请求操作
     */
    public void cancel() {
        // Before send, or after an interval short-circuit, there is no call and this does nothing;
        // request is non-null here because send builds a call only after checking it.
        if (call != null) {
            config.getLogger().d("HbHttp", "delete request ready cancel:" + request.getUrl());
            this.call.cancel();
        }
    }

    /**
     * 请求发送
     */
    public <T> void send(final ResponseCallback callback) {
        if (request == null) {
            throw new IllegalStateException("please first select your http method: get or post");
        }
        // The callback is required because every outcome, including the early interval return, is
        // delivered through it.
        if (callback == null) {
            throw new IllegalStateException("please should pass a callback");
        }
        // onStart is posted before any other step; the main-thread Handler runs posts in order, so
        // it arrives ahead of fail, success or onIntervalFalse.
        handleStart(callback);
        this.callback = callback;
        Request okRequest;
        final BodyConverter converter;
        try {
            okRequest = request.buildRequest(config.getUrlHandler());

            // 判断时间
            if (!forceUpdate && (System.currentTimeMillis() - config.getTimestamp(request)) < request.getTimeout()) {
                config.getLogger().d("HbHttp", "returnType: time small then getInterval");
                handleCompleted(callback);
                return;
            } else {
                // The timestamp is recorded before the call is built or sent, so a send that later
                // fails still starts a new interval.
                config.recordTimestamp(request, System.currentTimeMillis());
            }
            //获取请求适配器与返回数据转换器
            ConverterFactory callAdapter = config.nextCallAdapter(Call.class);
            // The body converter is picked by the callback's mType; an exception here or while
            // building the request is reported through handleFailure and nothing is enqueued.
            converter = config.nextResponseConverter(callback.mType);
            config.getLogger().d("HbHttp", "returnType:" + callback.mType + "CallAdapter::" + callAdapter + "bodyConverter::" + converter);

            call = config.getCallFactory().newCall(okRequest);
        } catch (Exception e) {
            handleFailure(e, callback);
            return;
        }
        // OkHttp invokes these methods on its own thread; both routes end in a callback posted to
        // the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(e, callback);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                handleResponse(response, converter, callback);
            }
        });
    }

    /**
     * Creates a GetRequest for the module and path and seeds it with the common params and
     * headers; call it before any setter.
     */
    public HttpRequest startWithBody(String module, String path) {
        request = GetRequest.create(module, path);
        if (null != commonParams) {
            addParams(commonParams.getParams());
            setHeaders(commonParams.getHeaders());
        }
        return this;
    }

    /**
     * Sets the minimum time in ms between sends that send checks against; interval is an alias.
     */
    public HttpRequest setTimeout(long timeout) {
        if (request == null) {
            throw new IllegalStateException("please first select your http method: get or post");
        } else {
            request.setTimeout(timeout);
        }
        return this;
    }

    /**
     * False before send and whenever send returned without creating a call.
     */
    public boolean isCanceled() {
        return call != null ? call.isCanceled() : false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the request's cache flag, which in this class only decides whether converter messages
     * are logged.
     */
    public HttpRequest setVerbose(boolean verbose) {
        if (request == null) {
            throw new IllegalStateException("please first select your http method: get or post");
        }
        request.setCacheEnabled(verbose);
        return this;
    }

    /**
     * Creates a FormPostRequest and seeds it with the common params and headers.
     */
    public HttpRequest startWithJson(String module, String path) {
        request = FormPostRequest.create(module, path);
        if (null != commonParams) {
            addParams(commonParams.getParams());
            setHeaders(commonParams.getHeaders());
        }
        return this;
    }

    /**
     * Creates a JsonPostRequest and seeds it with the common params and headers.
     */
    public HttpRequest startWithUpload(String module, String path) {
        request = JsonPostRequest.create(module, path);
        if (null != commonParams) {
            addParams(commonParams.getParams());
            setHeaders(commonParams.getHeaders());
        }
        return this;
    }

    /**
     * Only stored for isEnabled; enable is the chaining form.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public <T> ObservableRequest<T> toObservable(SimpleCallback<T> callback) {
        return createCall(callback);
    }

    public HttpRequest setEnvironment(String environment) {
        return setUrl(environment);
    }

    public HttpRequest setParams(Map<String, Object> params) {
        return addParams(params);
    }

    /**
     * Alias of send, as is execute.
     */
    public void enqueue(ResponseCallback callback) {
        send(callback);
    }

    public HttpRequest env(String environment) {
        return setEnvironment(environment);
    }

    public HttpRequest setEnv(String environment) {
        return setEnvironment(environment);
    }

    /**
     * Marks the request as one whose params must travel encrypted. The request pipeline here has
     * no encryption step yet, so the mark is only kept for {@link #isEncrypted()}.
     */
    public HttpRequest encrypt(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    public HttpRequest setSecure(boolean secure) {
        return encrypt(secure);
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public HttpRequest params(Map<String, Object> params) {
        return setParams(params);
    }

    /**
     * The least time in ms between two sends of this request; an earlier send only completes.
     */
    public HttpRequest interval(long interval) {
        return setTimeout(interval);
    }

    /**
     * A forced request is sent even within its interval ({@link #interval}).
     */
    public HttpRequest forceUpdate(boolean force) {
        this.forceUpdate = force;
        return this;
    }

    public HttpRequest enable(boolean enabled) {
        setEnabled(enabled);
        return this;
    }

    public <T> ObservableRequest<T> callback(SimpleCallback<T> callback) {
        return createCall(callback);
    }

    public void execute(ResponseCallback callback) {
        send(callback);
    }

    /**
     * Posts each runnable to a Handler on the main looper, so callbacks run on the UI thread in
     * the order they were posted.
     */
    static final class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    }
}
