/*
 * Fluent builder whose setters return the concrete builder type T, so chained calls keep subclass
 * methods available. build() checks the callback, fills in a default timeout and response handler,
 * then calls doBuildRequest. There a subclass creates its ApiRequest, and the ApiRequest
 * constructor copies these fields.
 */
package com.vivo.aisdk.base.request;

import android.os.Handler;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.exception.IllegalUseException;

import java.util.Map;

public abstract class ApiRequestBuilder<T extends ApiRequestBuilder, K extends ApiRequest> {

    protected int mApiType;
    protected AISdkApiCallback mCallback;
    protected long mTimeout;
    protected Handler mResponseHandler;
    protected Map<String, String> mParams;
    protected Map<String, Object> mMultiParams;

    public T responseHandler(Handler handler) {
        this.mResponseHandler = handler;
        return (T) this;
    }

    public T timeout(long timeout) {
        this.mTimeout = timeout;
        return (T) this;
    }

    public T params(Map<String, String> params) {
        this.mParams = params;
        return (T) this;
    }

    public T multiParams(Map<String, Object> multiParams) {
        this.mMultiParams = multiParams;
        return (T) this;
    }

    public T apiType(int apiType) {
        this.mApiType = apiType;
        return (T) this;
    }

    public T callback(AISdkApiCallback callback) {
        this.mCallback = callback;
        return (T) this;
    }

    /**
     * Used when the timeout is zero or negative. It is 10000 ms unless a subclass overrides it.
     */
    protected long getDefaultTimeout() {
        return 10000;
    }

    protected abstract K doBuildRequest();

    /**
     * build a common request, child should have a construct that receive a builder
     */
    public K build() {
        // A missing callback fails here with IllegalUseException. Otherwise the request would
        // reach ApiRequest.checkContinue, which ends any request without a callback before doWork.
        if (mCallback == null) {
            throw new IllegalUseException("builder callback should not be null!");
        }
        if (mTimeout <= 0) {
            mTimeout = getDefaultTimeout();
        }
        // Without a handler, results are delivered on the main handler from SdkGlobalHolder.
        if (mResponseHandler == null) {
            mResponseHandler = SdkGlobalHolder.getInstance().getMainHandler();
        }
        return doBuildRequest();
    }

    public int getApiType() {
        return mApiType;
    }

    public AISdkApiCallback getCallback() {
        return mCallback;
    }
}
