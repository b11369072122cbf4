/*
 * Wraps one network request, with its tag and typed callback, and chooses how the response is
 * delivered. The constructor resolves the callback's type argument into typeName. execute2 uses
 * that name to send the request through NetEngine as raw bytes or as a string. A string response
 * is handed back untouched when the callback wants a String. Otherwise it is parsed into the
 * configured ResponseSchema and passed to ResponseParser. Success and failure callbacks are posted
 * to the main executor and skipped when there is no callback.
 */
package app.net.request;

import androidx.annotation.RestrictTo;

import com.quadedor.news.base.net.KNNetException;
import com.quadedor.news.base.net.KNNetResponse;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import app.log4.HostManager;
import app.log4.LogUtil2;

import mimetype.DragItemInfo;
import mimetype.HttpRequest;
import mimetype.NetEngine;
import mimetype.ResponseCallback;

import java.lang.reflect.Type;

/**
 * 核心请求类
 * <p>
 * 需注意其生命周期；里面的回调转了主线程去回调的，无法知道什么时候调完。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RequestCall<T> {
    /**
     * Text of the callback's resolved type argument. It stays empty when there is no callback or
     * no type resolves, which sends execute2 down the string path.
     */
    protected String typeName = "";
    protected ResponseCallback<T> callback;
    protected HttpRequest config;
    protected Object tag;
    /**
     * Schema class that the string body is parsed into; falls back to DragItemInfo.DEFAULT_SCHEMA
     * when the request config names none.
     */
    protected Class<? extends ResponseSchema> responseClass;

    private RequestCall(HttpRequest config, Object tag, ResponseCallback<T> responseCallback) {
        callback = responseCallback;
        this.config = config;
        this.tag = tag;
        this.responseClass = (this.config.schema != null) ? config.schema : DragItemInfo.DEFAULT_SCHEMA;
        if (responseCallback != null) {
            Type type = TypeResolver.resolveTypeArgument(responseCallback);
            if (type != null) {
                // A Class prints as "class " plus its name, so byte[] would print as "class [B".
                // It is spelled out so that the contains check in execute2 matches.
                this.typeName = type == byte[].class ? "byte[]" : type.toString();
            }
        }
    }

    /**
     * Returns a raw RequestCall; nothing is sent until execute2 is called.
     */
    public static <T> RequestCall create(HttpRequest config, Object tag, ResponseCallback<T> responseCallback) {
        return new RequestCall<>(config, tag, responseCallback);
    }

    /**
     * 分发请求
     */
    public void execute2() {
        if (config == null) {
            return;
        }
        // The match is on the resolved type name, so only a callback whose first type argument is
        // byte[] gets raw bytes.
        if (typeName.contains("byte[]")) {
            enqueueBytes();
        } else {
            enqueueString();
        }
    }

    /**
     * 请求成功的返回是String类型
     */
    private void enqueueString() {
        NetEngine.getInstance().enqueue(config, tag, new ResponseCallback<String>() {
            @Override
            public void onFailure(KNNetException exception) {
                LogUtil2.error("EnqueueCall", "---------response data FAIL -------\n " + exception.errorMsg);
                ThreadUtils2.getMainExecutor().execute(() -> fail(exception));
            }

            @Override
            public void onSuccess(KNNetResponse<String> response) {
                // 如果请求类型是字符串，直接丢回去，不用解析
                if (typeName.equals("class java.lang.String") || typeName.equals("java.lang.String")) {
                    // Both spellings are accepted because a resolved Class prints as "class
                    // java.lang.String".
                    ThreadUtils2.getMainExecutor().execute(() -> succeed(response));
                } else if (ThreadUtils2.isMainThread()) {
                    // 主线程就扔到子线程处理
                    ThreadUtils2.getTaskExecutor().execute(() -> parse(response));
                } else {
                    // Already off the main thread, so parsing happens here; ResponseParser still
                    // posts the final callbacks to the main executor.
                    ResponseSchema schema = JsonUtils2.fromJsonClass(response.data, responseClass);
                    ResponseParser.parseResponse(config, response, schema, callback);
                }
            }

            private void parse(KNNetResponse<String> response) {
                ResponseSchema schema = JsonUtils2.fromJsonClass(response.data, responseClass);
                ResponseParser.parseResponse(config, response, schema, callback);
            }

            private void fail(KNNetException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
                // Failures are reported to HostManager with the request URL, or with an empty
                // string when there is no config; the byte path makes no such report.
                HostManager.getInstance().reportEvent(config != null ? config.url : "", exception.toString());
            }

            private void succeed(KNNetResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    /**
     * 请求成功的返回是字节数组
     */
    private void enqueueBytes() {
        NetEngine.getInstance().enqueue(config, tag, new ResponseCallback<byte[]>() {
            @Override
            public void onFailure(KNNetException exception) {
                // Byte responses skip schema parsing and go straight to the callback on the main
                // executor.
                ThreadUtils2.getMainExecutor().execute(() -> fail(exception));
            }

            @Override
            public void onSuccess(KNNetResponse<byte[]> response) {
                ThreadUtils2.getMainExecutor().execute(() -> succeed(response));
            }

            private void fail(KNNetException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }

            private void succeed(KNNetResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }
}
