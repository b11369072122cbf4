package com.vivo.tipssdk.callback;

/**
 * Receives the result of one asynchronous tips request; the value is null when the request
 * failed.
 */
public interface CallBack<T> {
    void onResponse(T t);
}
