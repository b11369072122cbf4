package com.vivo.hiboard.basemodules.network;

import java.util.Map;

/** Feedback requests of the news feed, sent through CardRequestClient. */
public class BaseNetworkAdapter {
    /** Calls the ad's own feedback URL (already encoded by the security SDK). */
    public static void feedBackReport4JalveZa(String url, HttpCallback callback) {
        CardRequestClient.request(url, callback, 0, null);
    }

    public static void postJsonData(String url, HttpCallback callback, Map<String, ?> params, Object extra) {
        CardRequestClient.postJson(url, callback, params, extra);
    }
}
