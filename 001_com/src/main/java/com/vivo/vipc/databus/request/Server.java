/*
 * Abstract base an application extends to answer bus requests: subclasses supply process and
 * getSchema and may override getStorage, getContentProviderPkgName and onError. Each Server owns
 * one ServerProxy, created in its constructor, and register, unRegister, notifyChange and
 * notifyData all forward to it. The proxy calls getSchema, getStorage and
 * getContentProviderPkgName while the Server constructor is still running, so overrides of those
 * methods must not depend on subclass fields.
 */
package com.vivo.vipc.databus.request;

import android.os.Handler;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import vipc.client.VipcLog;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.interfaces.IOnError;
import com.vivo.vipc.databus.utils.BusUtil;

/**
 * {@link Server}对外抽象为服务端，其内部封装的{@link ServerProxy}对用于响应请求端{@link Request#action(int)}
 * 的处理；
 * {@link ServerProxy}从{@link BusConfig#getStorage(String)}中获取指定的Param，利用子类实现
 * 的{@link Server#process(Param)}得到{@link Response}，再将其存放于Storage区域中，
 * 并通知到Client。与之步骤相反的，{@link Server}也可主动通知给Client。
 */
public abstract class Server implements IOnError {
    private static final String TAG = "Server";
    private ServerProxy mProxy;

    public Server() {
        // The null Handler is passed on to the ContentObserver superclass of ServerProxy.
        this(null);
    }

    public Server(Handler handler) {
        mProxy = ServerProxy.create(this, handler);
    }

    /**
     * 当Client将Request提交给server的时，server需要对接收到的Request data进行处理
     * ， 返回{@link Response}
     */
    @NonNull
    public abstract Response process(Param param);

    /**
     * 返回server的schema，不可为空。
     */
    @NonNull
    public abstract String getSchema();

    /**
     * 返回承载VipcProvider的应用包名，默认为当前应用自身包名.
     */
    public String getContentProviderPkgName() {
        return BusUtil.pkgName();
    }

    /**
     * 提供给client端的数据存储区域，这意味着只有同一Storage区域内的数据可以进行相应的通讯。
     */
    @NonNull
    public String getStorage() {
        return BusConfig.getDefaultStorageKey();
    }

    /**
     * 向监听了当前Server数据的client发出通知。此时client无法获取到数据，需要重新请求数据。
     */
    public final void notifyChange() {
        mProxy.notifyChange();
    }

    /**
     * 向监听了当前Server数据的client发出变化的数据，此时client可直接拿到数据。
     */
    public final void notifyData(@NonNull Response response) {
        // The response is checked for null before it reaches the proxy.
        BusUtil.checkNull(response, "response can not be null");

        mProxy.notifyData(response);
    }

    @Override
    public void onError(int code, String msg) {
        // Only logs by default; ServerProxy calls this when reading or writing Storage fails.
        VipcLog.logError(TAG, "onError code=" + code + ", msg=" + msg);
    }

    @CheckResult
    public final boolean register() {
        // Defaults to asynchronous handling, in which ServerProxy runs each request on the bus io
        // scheduler.
        return register(true);
    }

    public final boolean register(boolean async) {
        return mProxy.register(async);
    }

    /**
     * 解除监听 {@link Server}
     *
     * @see {@link Server#register(boolean)}
     */
    public final void unRegister() {
        mProxy.unRegister();
    }
}
