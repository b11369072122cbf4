/*
 * Base callback for a server Response, with a factory for a listener that ignores it.
 */
package com.vivo.vipc.databus.interfaces;

import com.vivo.vipc.databus.request.Response;

/**
 * 接收服务端返回的{@link Response}
 */
public abstract class Subscriber {

    public abstract void onResponse(Response response);

    /**
     * 调用方未设置Subscriber时使用，忽略返回结果
     */
    public static Subscriber Default() {
        // Each call builds a new no-op instance.
        return new Subscriber() {
            @Override
            public void onResponse(Response response) {
            }
        };
    }
}
