/*
 * Starts a request by wrapping a new UrlConfig, built from the given one, together with the tag
 * and callback in an EnqueueCall, then executing it.
 */
package com.quadedor.vv.netlibrary;

import androidx.annotation.Nullable;

import com.quadedor.vv.netlibrary.internal.EnqueueCall;

/**
 * Description : 网络库请求触发
 */
public class EasyNet {
    public static <T> void startRequest(UrlConfig config, @Nullable Object tag, @Nullable INetCallback<T> callback) {
        EnqueueCall<T> call = EnqueueCall.create(new UrlConfig(config), tag, callback);
        call.execute();
    }
}
