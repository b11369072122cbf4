// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): the SDK's own client for its server requests (one shared OkHttpClient, 10 s timeouts).
package com.vivo.network.okhttp3.vivo.utils;

import com.vivo.network.okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public final class NetworkSDKInnerClient {
    private static volatile OkHttpClient client;

    private NetworkSDKInnerClient() { }

    public static OkHttpClient getOkhttpClient() {
        if (client == null) {
            synchronized (NetworkSDKInnerClient.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
                }
            }
        }
        return client;
    }
}
