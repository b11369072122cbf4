package com.vivo.aisdk.awareness.internal;

/**
 * Answer of one awareness request, delivered on the main thread.
 */
public interface CommApiCallBack<T> {
    void onCallBack(T result);
}
