/*
 * Holds a built OkHttpClient together with the timeout it was built with, which the factory
 * compares before reuse.
 */
package com.quadedor.vv.netlibrary.internal;

import com.vivo.network.okhttp3.OkHttpClient;

/**
 * 封装OkHttpClient
 *
 */
public class UgcOkHttpClient extends OkHttpClient {
    public OkHttpClient okHttpClient;
    // 缓存以下时间，改变了才会新建
    public int timeout;

    public UgcOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }
}
