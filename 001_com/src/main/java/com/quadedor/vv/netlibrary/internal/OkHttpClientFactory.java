/*
 * Builds and caches three OkHttp clients that share one base setup: a default client, one without
 * OkHttp's connection-failure retry that adds RetryAndModifyInterceptor, and one whose three
 * timeouts come from the caller. Each getter is synchronized on the class, builds on first use or
 * when _new is true, and otherwise returns the cached wrapper; a rebuild replaces the cached
 * client for all later callers. initDefaultConfig gives every fresh builder the application
 * context, optional proxy bypass, network monitoring, HTTPS setup and private-info capture.
 */
package com.quadedor.vv.netlibrary.internal;

import appinfo.AppInfo2;

import com.quadedor.vv.netlibrary.RetryAndModifyInterceptor;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.vivo.impl.OkhttpClientExtensionImpl;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import logutil.Logger;

import appcontext.AppContextHolder;

/**
 * Okhttp client 工厂封装
 * 只包含默认配置，其他配置可以用OkHttpClient.newBuilder()进行build
 *
 */

public class OkHttpClientFactory {
    public static final String TAG = "OkHttpClientFactory";
    private static UgcOkHttpClient sOkHttpClient = null; // 单例
    private static UgcOkHttpClient sDisableAutoRetryOkHttpClient = null; // 不做自动重试
    private static UgcOkHttpClient sCustomTimeOutOkHttpClient; // 自定义超时

    private OkHttpClientFactory() {
    }

    public synchronized static UgcOkHttpClient getDisableAutoRetryOkHttpClient(boolean _new) {
        if (sDisableAutoRetryOkHttpClient == null || _new) {
            OkHttpClient.Builder builder = initDefaultConfig();
            builder.connectTimeout(6, TimeUnit.SECONDS);
            builder.readTimeout(6, TimeUnit.SECONDS);
            builder.writeTimeout(6, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(false);
            // Added after the monitor interceptor from initDefaultConfig, this interceptor runs
            // inside it in the application interceptor chain.
            builder.addInterceptor(new RetryAndModifyInterceptor());
            sDisableAutoRetryOkHttpClient = new UgcOkHttpClient(builder.build());
            Logger.d(TAG, "getDisableAutoRetryOkHttpClient");
        }
        return sDisableAutoRetryOkHttpClient;
    }

    public synchronized static UgcOkHttpClient getOkHttpClient(boolean _new) {
        if (sOkHttpClient == null || _new) {
            OkHttpClient.Builder builder = initDefaultConfig();
            builder.connectTimeout(6, TimeUnit.SECONDS);
            builder.readTimeout(6, TimeUnit.SECONDS);
            builder.writeTimeout(6, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            sOkHttpClient = new UgcOkHttpClient(builder.build());
            Logger.d(TAG, "getOkHttpClient");
        }
        return sOkHttpClient;
    }

    public synchronized static UgcOkHttpClient getOkHttpClient(
            int timeOutMills, boolean _new) {
        // 通过连接超时时间判断是否需要重新build
        boolean needChange =
                sCustomTimeOutOkHttpClient != null
                        && sCustomTimeOutOkHttpClient.timeout != timeOutMills;
        // The cached custom client is reused only when its stored timeout equals the request:
        // cached at 3000 ms, a call with 5000 rebuilds it, and a later call with 3000 rebuilds
        // again, since only one custom client is kept.
        if (sCustomTimeOutOkHttpClient == null || needChange || _new) {
            OkHttpClient.Builder builder = initDefaultConfig();
            builder.connectTimeout(timeOutMills, TimeUnit.MILLISECONDS);
            builder.readTimeout(timeOutMills, TimeUnit.MILLISECONDS);
            builder.writeTimeout(timeOutMills, TimeUnit.MILLISECONDS);
            builder.retryOnConnectionFailure(true);
            sCustomTimeOutOkHttpClient = new UgcOkHttpClient(builder.build());
            // The timeout is stored on the wrapper after building because the next call compares
            // against it.
            sCustomTimeOutOkHttpClient.timeout = timeOutMills;
            Logger.d(TAG, "getOkHttpClient timeout");
        }
        return sCustomTimeOutOkHttpClient;
    }

    @SuppressFBWarnings("RV_RETURN_VALUE_IGNORED_NO_SIDE_EFFECT")
    private static OkHttpClient.Builder initDefaultConfig() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        ((OkhttpClientExtensionImpl.BuilderExtension) builder).applicationContext(AppContextHolder.getContext());

        // 按条件不使用代理
        if (AppInfo2.shouldBypassProxy()) {
            builder.proxy(Proxy.NO_PROXY);
        }
        // Added first, the monitor interceptor is the outermost application interceptor of every
        // client from this factory.
        builder.addInterceptor(new NetworkMonitorInterceptor());
        // 配置 https
        HttpsConfig.httpsBuilder(builder);

        ((OkhttpClientExtensionImpl.BuilderExtension) builder)
                .capturePrivateInfoEnable(NetWorkManager.getInstance().protocolAccess());
        return builder;
    }
}
