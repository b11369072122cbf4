/*
 * Adds a timeout to an AsyncCall. onSubscribe arms a Timeout, then subscribes the wrapped call
 * through a subscriber that calls reached on the Timeout before forwarding each response. If the
 * Timeout reports an error or expiry, the wrapped call is unsubscribed and the caller's subscriber
 * gets error -3 or -6. A null subscriber is allowed, and responses are then dropped. Exceptions
 * thrown by the caller's subscriber are logged, not propagated.
 */
package com.vivo.vipc.databus.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vipc.client.VipcLog;

import com.vivo.vipc.databus.interfaces.AsyncCall;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.utils.BusUtil;

public class AsyncCallTimeoutExt {
    private static final String TAG = "AsyncCallTimeoutExt";
    private AsyncCall mAsyncCall;

    AsyncCallTimeoutExt(@NonNull AsyncCall asyncCall) {
        BusUtil.checkNull(asyncCall, "asyncCall is null");
        this.mAsyncCall = asyncCall;
    }

    public void onSubscribe(long timeout, @Nullable final Subscriber subscriber) {
        // Negative timeouts are rejected before anything is armed; zero passes through to Timeout.
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout < 0: " + timeout);
        }

        final Timeout timeoutCall = new Timeout();
        timeoutCall.timeout(timeout);
        VipcLog.logDebug(TAG, "client onSubscribe--- subscriber= " + subscriber);
        timeoutCall.watch(new Timeout.CallBack() {
            @Override
            public void error(Exception e) {
                AsyncCallTimeoutExt.this.unSubscribe();
                if (null != subscriber) {
                    try {
                        subscriber.onResponse(Response.obtainError(-3, "unknow error :" + e));
                    } catch (Throwable t) {
                        VipcLog.logError(TAG, "client handle response onError exception: " + t.getMessage());
                    }
                }
            }

            @Override
            public void timeout() {  //超时回调
                AsyncCallTimeoutExt.this.unSubscribe();
                if (null != subscriber) {
                    try {
                        subscriber.onResponse(Response.obtainError(-6, "request timeout"));
                    } catch (Throwable t) {
                        VipcLog.logError(TAG, "client handle response timeout exception: " + t.getMessage());
                    }
                }
            }
        });
        // The wrapping subscriber is never null, so reached runs for every response even when the
        // caller passed no subscriber.
        mAsyncCall.onSubscribe(new Subscriber() {
            @Override
            public void onResponse(Response res) {
                timeoutCall.reached();
                if (null != subscriber) {
                    try {
                        subscriber.onResponse(res);
                    } catch (Throwable t) {
                        VipcLog.logError(TAG, "client handle response onSubscribe exception: " + t.getMessage());
                    }
                }
            }
        });
    }

    public void unSubscribe() {  //取消请求回调
        mAsyncCall.unSubscribe();
    }
}
