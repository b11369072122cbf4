/*
 * Holds what HttpRequest objects use to build and run calls: the call factory, host table, header
 * store, logger, ordered converter and adapter lists, and a timestamp map keyed by RequestBuilder.
 * The verb methods only choose which HttpRequest start method runs. Converters and adapters are
 * searched in list order, and the first non-null match wins. Instances come from Builder, which
 * requires a logger, host table and header store and appends default factories after any it
 * already holds.
 */
package com.vivo.hiboard.network;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import app.activity.Checks;
import app.track.RequestBuilder;
import net.fenbedor.CallAdapterFactory;
import net.jalvovia.BodyConverter;
import net.jalvovia.ConverterFactory;
import net.jalvovia.HeaderStore;
import net.jalvovia.HostProvider;
import net.jalvovia.Logger;
import network.converter.GsonConverterFactory2;
import network.converter.StringConverterFactory;
import com.vivo.mirafen.network.HttpRequest;

public class ServiceClient {
    /**
     * A concurrent map; a RequestBuilder with no entry reads as 0 from getTimestamp.
     */
    private final Map<RequestBuilder, Long> timestamps = new ConcurrentHashMap();
    //响应数据类型转化工厂化
    private List<BodyConverter.BodyConverterAdapter> converterFactories;
    //回调适配工厂
    private List<ConverterFactory.ConverterFactoryAdapter> callAdapterFactories;
    //request请求中header header键值对工厂
    private HeaderStore paramHandler;
    private HostProvider urlHandler;
    //http工厂对象，默认为OKHttp
    private okhttp3.Call.Factory callFactory;
    // 日志输出工具
    private Logger logger;

    public ServiceClient(List<BodyConverter.BodyConverterAdapter> converterFactories, List<ConverterFactory.ConverterFactoryAdapter> callAdapterFactories, HostProvider urlHandler, HeaderStore ParamHandler, okhttp3.Call.Factory callFactory, Logger logger) {
        this.converterFactories = converterFactories;
        this.callAdapterFactories = callAdapterFactories;
        this.urlHandler = urlHandler;
        this.paramHandler = ParamHandler;
        this.callFactory = callFactory;
        this.logger = logger;
    }

    public Call.Factory getCallFactory() {
        return callFactory;
    }

    /**
     * get uses startWithBody, post uses startWithJson, and postParam and put both use
     * startWithUpload; each call returns a new HttpRequest bound to this client.
     */
    public HttpRequest get(String serverName, String path) {
        return new HttpRequest(this).startWithBody(path, serverName);
    }

    public HttpRequest post(String serverName, String path) {
        return new HttpRequest(this).startWithJson(path, serverName);
    }

    /**
     * post sends its params as form fields; postParam sends them as one JSON object body.
     */
    public HttpRequest postParam(String serverName, String path) {
        return new HttpRequest(this).startWithUpload(path, serverName);
    }

    public HttpRequest put(String serverName, String path) {
        return new HttpRequest(this).startWithUpload(path, serverName);
    }

    /**
     * Plain request builder; same as get.
     */
    public HttpRequest newRequest(String serverName, String path) {
        return get(serverName, path);
    }

    /**
     * request and api, like newRequest, delegate to get.
     */
    public HttpRequest request(String serverName, String path) {
        return get(serverName, path);
    }

    public HttpRequest api(String serverName, String path) {
        return get(serverName, path);
    }


    public void recordTimestamp(RequestBuilder requestBuilder, Long timestamp) {
        // The lock only orders writers against one another; getTimestamp reads without it.
        synchronized (this.timestamps) {
            this.timestamps.put(requestBuilder, timestamp);
        }
    }

    public long getTimestamp(RequestBuilder requestBuilder) {
        Long timestamp = this.timestamps.get(requestBuilder);
        return timestamp == null ? 0L : timestamp;
    }

    public Logger getLogger() {
        return this.logger;
    }

    /**
     * Asks each adapter factory in order, passing this client, and returns the first non-null
     * adapter; if none matches, it throws IllegalArgumentException. Builder appends
     * CallAdapterFactory.create() last, so that factory is reached only when no earlier one claims
     * the type.
     */
    public <T> ConverterFactory<T> nextCallAdapter(Type returnType) {
        Checks.requireNonNull(returnType, "type == null");

        int size = this.callAdapterFactories.size();

        for (int i = 0; i < size; ++i) {
            ConverterFactory<T> adapter = (ConverterFactory<T>) this.callAdapterFactories.get(i).createConverter(returnType, this);
            if (adapter != null) {
                return adapter;
            }
        }

        throw new IllegalArgumentException("there is no suitable call Adapter");
    }

    /**
     * Uses the same first-match search over converter factories; StringConverterFactory comes
     * before GsonConverterFactory2, so Gson is asked only about types the string converter does
     * not claim.
     */
    public <T> BodyConverter<T> nextResponseConverter(Type responseType) {
        Checks.requireNonNull(responseType, "type == null");

        int size = this.converterFactories.size();

        for (int i = 0; i < size; ++i) {
            final BodyConverter<T> converter = this.converterFactories.get(i).findConverter(responseType);
            if (converter != null) {
                return converter;
            }
        }

        throw new IllegalArgumentException("there is no suitable reponse Converter");
    }

    public HeaderStore getParamHandler() {
        return paramHandler;
    }

    public HostProvider getUrlHandler() {
        return urlHandler;
    }

    /**
     * Collects the parts of a ServiceClient; each setter returns the builder for chaining, and
     * calling a setter again replaces the earlier value.
     */
    public final static class Builder {
        private List<BodyConverter.BodyConverterAdapter> converterFactories = new ArrayList();
        private List<ConverterFactory.ConverterFactoryAdapter> callAdapterFactories = new ArrayList();
        private HeaderStore paramHandler;
        private HostProvider urlHandler;
        private okhttp3.Call.Factory callFactory;
        private Logger logger;

        public ServiceClient build() {
            // These three fields have no defaults, while callFactory falls back to a plain
            // OkHttpClient when unset.
            Checks.requireNonNull(this.logger, "you should pass a logUtis!!!");
            Checks.requireNonNull(this.urlHandler, "you should pass a urlhandler!!!");
            Checks.requireNonNull(this.paramHandler, "you should pass a paramHandler!!!");

            // 默认使用okhttp
            okhttp3.Call.Factory callFactory = this.callFactory;
            if (callFactory == null) {
                callFactory = new OkHttpClient();
            }

            // 网络回调方式配
            List<ConverterFactory.ConverterFactoryAdapter> callAdapterFactories = new ArrayList(this.callAdapterFactories);
            callAdapterFactories.add(CallAdapterFactory.create());

            // 响应结果转码方式配置
            List<BodyConverter.BodyConverterAdapter> converterFactories = new ArrayList(this.converterFactories);
            converterFactories.add(StringConverterFactory.create());
            converterFactories.add(GsonConverterFactory2.createDefault());


            return new ServiceClient(converterFactories, callAdapterFactories, urlHandler, paramHandler, callFactory, logger);
        }

        public Builder callFactory(okhttp3.Call.Factory callFactory) {
            this.callFactory = callFactory;
            return this;
        }

        public Builder logger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder paramHandler(HeaderStore headerStore) {
            this.paramHandler = headerStore;
            return this;
        }

        public Builder urlHandler(HostProvider urlHandler) {
            this.urlHandler = urlHandler;
            return this;
        }
    }
}
