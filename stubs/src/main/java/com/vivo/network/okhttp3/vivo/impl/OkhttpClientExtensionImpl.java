// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): the vivo settings an OkHttpClient.Builder also takes (the builder implements BuilderExtension).
package com.vivo.network.okhttp3.vivo.impl;

import android.content.Context;

import com.vivo.network.okhttp3.OkHttpClient;

public final class OkhttpClientExtensionImpl {
    private OkhttpClientExtensionImpl() { }

    public interface BuilderExtension {
        OkHttpClient.Builder applicationContext(Context context);

        OkHttpClient.Builder capturePrivateInfoEnable(boolean enable);

        OkHttpClient.Builder setFBEContextEnable(boolean enable);
    }
}
