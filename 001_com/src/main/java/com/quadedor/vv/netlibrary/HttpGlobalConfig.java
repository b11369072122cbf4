/*
 * Holds process-wide network settings in static fields: the host, monitor, server response class,
 * cookie and common-parameter fetchers, URL encryption policy and request interceptor. Each setter
 * overwrites the previous value and each getter returns it. Every field is null until set, except
 * the host, which starts at the default. The trust-all HTTPS and debug settings are not stored
 * here; they are handed straight to HttpsConfig and NetLog.
 */
package com.quadedor.vv.netlibrary;

import android.text.TextUtils;

import com.quadedor.vv.netlibrary.internal.HttpsConfig;
import com.quadedor.vv.netlibrary.internal.NetLog;

/**
 * Description : 配置 server host 以及通参等信息
 */
public class HttpGlobalConfig {
    /**
     * Initialised directly from getDefaultHost without going through appendSuffixSlash, so the
     * default host has no trailing slash.
     */
    private static String sHost = getDefaultHost();
    private static NetworkMonitor sMonitor;
    private static Class<? extends IServerResponse> sResponseType;
    private static ICookieFetcher sCookieFetcher;
    private static IParamsFetcher sParamsFetcher;
    private static UrlEncryptPolicy sEncPolicy;
    private static RequestInterceptor sInterceptor;

    /**
     * 设置host，缺少时补全'/'结尾
     */
    public static void setHost(String host) {
        sHost = appendSuffixSlash(host);
    }

    private static String appendSuffixSlash(String host) {
        if (TextUtils.isEmpty(host)) {
            return host;
        } else if (host.contains("video-service.example")) {
            return host;
        } else if (host.endsWith("/")) {
            return host;
        } else {
            return host + "/";
        }
    }

    public static void setNetworkMonitor(NetworkMonitor monitor) {
        sMonitor = monitor;
    }

    /**
     * 设置服务器返回数据类型
     */
    public static void setResponseType(Class<? extends IServerResponse> responseType) {
        sResponseType = responseType;
    }


    /**
     * 设置全局cookie
     */
    public static void setCookieFetcher(ICookieFetcher cookieFetcher) {
        sCookieFetcher = cookieFetcher;
    }

    public static void setCommonParamsFetcher(IParamsFetcher fetcher) {
        sParamsFetcher = fetcher;
    }

    public static void setUrlEncryptPolicy(UrlEncryptPolicy encPolicy) {
        sEncPolicy = encPolicy;
    }

    public static void setRequestInterceptor(RequestInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static String getHost() {
        return sHost;
    }

    public static NetworkMonitor getNetworkMonitor() {
        return sMonitor;
    }

    public static Class<? extends IServerResponse> getResponseType() {
        return sResponseType;
    }

    public static ICookieFetcher getCookieFetcher() {
        return sCookieFetcher;
    }

    public static IParamsFetcher getCommonParamsFetcher() {
        return sParamsFetcher;
    }

    public static UrlEncryptPolicy getUrlEncryptPolicy() {
        return sEncPolicy;
    }

    public static RequestInterceptor getRequestInterceptor() {
        return sInterceptor;
    }

    /**
     * Takes effect at once through HttpsConfig; nothing is kept in this class.
     */
    public static void setTrustAllHttps(boolean trustAll) {
        HttpsConfig.setTrustAll(trustAll);
    }


    public static void debug(boolean debug) {
        NetLog.init(debug);
    }

    private static String getDefaultHost() {
        return "https://video-service.example";
    }
}
