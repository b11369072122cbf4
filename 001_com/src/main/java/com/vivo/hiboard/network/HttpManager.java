/*
 * Builds, once per process, the ServiceClient that presenters get from getInstance. That client
 * gets a host table keyed by environment and server name, a header store that adds Connection:
 * close, a logger forwarding to AppLog, and an OkHttp client with the interceptors, thread pool
 * and timeouts below. Holder defers construction until the first getInstance call, so
 * setDebugEnabled only has an effect if it is called before that.
 */
package com.vivo.hiboard.network;

import com.vivo.mirafen.basemodules.util.NewsDeveloperManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import app.log.AppLog;
import net.jalvovia.HeaderStore;
import net.jalvovia.HeaderStoreImpl;
import net.jalvovia.HostProvider;
import net.jalvovia.HostRegistry;
import net.jalvovia.Logger;
import network.intercept.DevelopHostInterceptor;
import network.intercept.HttpDnsResolver;
import network.intercept.MockDataManager;
import network.intercept.MockInterceptor;
import network.intercept.ServerOverrideInterceptor;
import okhttp.passthrough.PassThroughInterceptor;

public class HttpManager {
    /**
     * Read only in the constructor, so changes after the instance is built are ignored.
     */
    private static boolean debugEnabled;
    private final ServiceClient serviceClient;

    private HttpManager() {
        ServiceClient.Builder builder = new ServiceClient.Builder();

        // Every request asks the server not to keep the connection open.
        HeaderStore headerStore = new HeaderStoreImpl();
        headerStore.addHeader("Connection", "close");

        Logger logger = new Logger() {
            @Override
            public void logError(String tag, String msg) {
                AppLog.error(tag, "logHandler:" + msg);
            }

            @Override
            public void logDebug(String tag, String msg) {
                AppLog.debugLongLegacy(tag, "logHandler:" + msg);
            }
        };

        // Each request selects its base URL by the environment given to setUrl and the server name
        // given to put; setUrl("release") with "browser_article" resolves to the release row for
        // that server. Only the release environment has an "assistant" entry.
        HostProvider urlHandler = new HostRegistry();
        urlHandler.putHost("mock", "smartfeeds", "http://mock-service.example:8080/");
        urlHandler.putHost("debug", "smartfeeds", "https://feeds.example/");
        urlHandler.putHost("pre", "smartfeeds", "https://feeds-pre.example/");
        urlHandler.putHost("release", "smartfeeds", "https://feeds.example/");
        urlHandler.putHost("release", "assistant", "https://assistant.example/");
        urlHandler.putHost("mock", "smartboard", "http://203.0.113.10:8080/");
        urlHandler.putHost("debug", "smartboard", "https://board-test.example/");
        urlHandler.putHost("pre", "smartboard", "https://board-pre.example/");
        urlHandler.putHost("release", "smartboard", "https://board.example/");
        urlHandler.putHost("debug", "worldcup", "http://mock-service.example:8080/");
        urlHandler.putHost("pre", "worldcup", "http://sports-pre.example/");
        urlHandler.putHost("release", "worldcup", "https://sports.example/");
        urlHandler.putHost("debug", "browser_article", "https://article-test.example/");
        urlHandler.putHost("pre", "browser_article", "https://article-pre.example/");
        urlHandler.putHost("release", "browser_article", "https://article.example/");
        urlHandler.putHost("debug", "browser_subscribe", "https://subscribe.example/");
        urlHandler.putHost("pre", "browser_subscribe", "https://subscribe.example/");
        urlHandler.putHost("release", "browser_subscribe", "https://subscribe.example/");
        urlHandler.putHost("debug", "customization", "https://mgcact.api.mgtv.com/");
        urlHandler.putHost("pre", "customization", "https://mgcact.api.mgtv.com/");
        urlHandler.putHost("release", "customization", "https://mgcact.api.mgtv.com/");
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        // Added as a network interceptor, so it sees each request as sent on the wire, after all
        // the application interceptors.
        if (debugEnabled) {
            okHttpClientBuilder.addNetworkInterceptor(new PassThroughInterceptor());
        }
        // Application interceptors run in the order they are added: mock data, then the
        // develop-host rewrite, then the server override, each receiving the request as passed on
        // by the one before.
        if (MockDataManager.isEnabled() && MockDataManager.hasDataFile()) {
            okHttpClientBuilder.addInterceptor(new MockInterceptor());
        }
        // 非 release 环境下替换 host
        if (!"RELEASE".equals(NewsDeveloperManager.getInstance().getCurrentDevelop())) {
            okHttpClientBuilder.addInterceptor(new DevelopHostInterceptor());
        }
        // 指定了本地服务器时（系统属性 mirafen.server）所有请求改发到该服务器
        okHttpClientBuilder.addInterceptor(new ServerOverrideInterceptor());

        OkHttpClient build = okHttpClientBuilder
                .dispatcher(new Dispatcher(new ThreadPoolExecutor(5, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>())))
                .connectionPool(new ConnectionPool(5, 10, TimeUnit.SECONDS))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .dns(HttpDnsResolver.getInstance())
                .build();

        builder.logger(logger).paramHandler(headerStore).urlHandler(urlHandler).callFactory(build);

        serviceClient = builder.build();
    }

    public static ServiceClient getInstance() {
        return Holder.INSTANCE.serviceClient;
    }

    public static void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
    }

    private static class Holder {
        private static HttpManager INSTANCE = new HttpManager();
    }
}
