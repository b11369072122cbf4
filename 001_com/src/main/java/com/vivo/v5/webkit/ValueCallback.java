package com.vivo.v5.webkit;

import android.support.annotation.Keep;

/**
 * Generic single-method callback used for asynchronous results in the extension interfaces.
 */
@Keep
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
