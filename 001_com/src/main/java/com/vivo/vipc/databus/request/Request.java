/*
 * Collects, through chained setters, everything a client sends over the data bus: target package
 * and schema, storage key, whitelist, action, body, extra Bundle, listener and request mode. A
 * Request can only be created through obtain, which checks the package name and schema first.
 * After setup, asyncCall, syncCall or timeoutAsyncCall turns it into a call object, and each of
 * them wraps an AsyncCallImp built over this instance. The package-private getters let other
 * classes in this package read the settings, and recycle wipes them.
 */
package com.vivo.vipc.databus.request;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.interfaces.AsyncCall;
import com.vivo.vipc.databus.interfaces.Body;
import com.vivo.vipc.databus.interfaces.CallListener;
import com.vivo.vipc.databus.interfaces.SyncCall;
import com.vivo.vipc.databus.utils.BusUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 请求数据类。用于封装请求数据的各种信息，如需要访问的server、action、需要提交的body数据等。
 * 构造的Request将会被用于数据总线请求数据。
 */
public class Request {
    private String serverPkgName;
    private String serverSchema;
    /**
     * Starts at the bus-wide default key; storage(String) replaces it only with a string that has
     * passed BusUtil.checkString.
     */
    private String storage = BusConfig.getDefaultStorageKey();
    private ArrayList whitelist = null;
    /**
     * With the default REQUEST_ONLY (1), syncCall and timeoutAsyncCall can be used without calling
     * action first.
     */
    private int action = Action.REQUEST_ONLY;
    private Body body;
    private Bundle bundle;
    private CallListener iCallListener;
    /**
     * Defaults to REQUEST_ASYNC (2); setRequestMode stores any int without a range check.
     */
    private int requestMode = RequestMode.REQUEST_ASYNC;

    private Request(String serverPkgName, String serverSchema) {
        this.serverPkgName = serverPkgName;
        this.serverSchema = serverSchema;
    }

    /**
     * 获取一个全新的request。
     *
     * @param serverPkgName server(数据提供者)的包名
     * @param serverSchema  server(数据提供者)的特征字符串。
     */
    public static Request obtain(@NonNull String serverPkgName, @NonNull String serverSchema) {
        // Both strings are checked before construction, so a new Request never holds a package
        // name or schema that BusUtil.checkString rejects.
        BusUtil.checkString(serverPkgName, "serverPkgName can not be null");
        BusUtil.checkString(serverSchema, "serverSchema can not be null");
        return new Request(serverPkgName, serverSchema);
    }

    /**
     * Sets package name and schema to null and restores every other field to its initialiser
     * value, except iCallListener, which is left as it is.
     */
    private void pure() {
        serverPkgName = null;
        serverSchema = null;
        storage = BusConfig.getDefaultStorageKey();
        whitelist = null;
        action = Action.REQUEST_ONLY;
        body = null;
        bundle = null;
        requestMode = RequestMode.REQUEST_ASYNC;
    }

    /**
     * 设定请求服务端的操作
     *
     * @param action {@link Action}
     */
    public Request action(int action) {
        // Stored without a range check; syncCall and timeoutAsyncCall later compare it against
        // REQUEST_ONLY.
        this.action = action;
        return this;
    }

    /**
     * 生成一个异步类型的call，需要额外设置{@link AsyncCall#onSubscribe(Subscriber)}以便接收服务端建议
     *
     * @return {@link AsyncCall}
     */
    public AsyncCall asyncCall() {
        // Each call creates a new AsyncCallImp that holds this Request.
        return new AsyncCallImp(this);
    }

    /**
     * 不便于直接传输的复杂数据集，如Parcelable of IBinder，FileDescriptor等
     */
    public Request bundle(@Nullable Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    @NonNull
    int getAction() {
        return action;
    }

    public Body getBody() {
        return body;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public CallListener getCallListener() {
        return iCallListener;
    }

    public int getRequestMode() {
        return requestMode;
    }

    @NonNull
    String getServerPkgName() {
        if (TextUtils.isEmpty(serverPkgName)) {
            return serverPkgName;
        }
        return serverPkgName;
    }

    @NonNull
    String getServerSchema() {
        return serverSchema;
    }

    String getStorage() {
        return storage;
    }

    ArrayList getWhiteList() {
        return whitelist;
    }

    /**
     * 当Request的{@link Request#setRequestMode(int)}为{@link RequestMode#REQUEST_ASYNC}
     * 时，此CallListener对请求结果进行侦听
     */
    public Request onCallListener(CallListener iCallListener) {
        this.iCallListener = iCallListener;
        return this;
    }

    void recycle() {
        pure();
    }

    /**
     * 设定请求模式
     *
     * @param mode {@link RequestMode}
     */
    public Request setRequestMode(int mode) {
        this.requestMode = mode;
        return this;
    }

    /**
     * 设定事务处理时选定的存储区域，默认为{@link BusConfig#getDefaultStorageKey()}。
     * <p>
     * 只有位于同一存储区域的当前process中的server和client可以进行信息传递，其它则无法响应
     */
    public Request storage(String storage) {
        // The key is checked with BusUtil.checkString before it is assigned.
        BusUtil.checkString(storage, "storage can not be null");
        this.storage = storage;
        return this;

    }

    /**
     * 设定请求数据的正文
     *
     * @param body {@link Body}
     */
    public Request body(@Nullable Body body) {
        // A null body is ignored, so the body set earlier stays; this method cannot clear the
        // body.
        if (body != null) {
            this.body = body;
        }
        return this;
    }

    /**
     * 设定请求数据的正文为sting
     *
     * @return {@link StringBody}
     */
    public Request body(@Nullable String value) {
        // Follows the same rule for strings: null keeps the current body, and a non-null value
        // replaces it with a StringBody.
        if (value != null) {
            this.body = StringBody.create(value);
        }
        return this;
    }

    /**
     * 生成一个同步类型的call，需要注意的是同步请求不可与{@link Action#LISTEN_ONLY}或
     * {@link Action#REQUEST_AND_LISTEN}组合使用。
     */
    public SyncCall syncCall() {
        // Any action above REQUEST_ONLY (1) is refused: LISTEN_ONLY (2) and REQUEST_AND_LISTEN (3)
        // throw here, while 1 and smaller values pass.
        if (action > Action.REQUEST_ONLY) {
            throw new IllegalArgumentException("syncCall can not be Action.LISTEN_ONLY or " +
                    "Action.REQUEST_AND_LISTEN");
        }
        // The synchronous call is built on an asynchronous one; SyncCallImp blocks until that call
        // delivers a Response or times out.
        return new SyncCallImp(asyncCall());
    }

    public AsyncCallTimeoutExt timeoutAsyncCall() {
        if (action > Action.REQUEST_ONLY) {
            throw new IllegalArgumentException("timeoutAsyncCall can not be Action.REQUEST_ONLY " +
                    "or Action.REQUEST_AND_LISTEN");
        }
        // Applies the same action check as syncCall, then wraps a fresh AsyncCallImp in
        // AsyncCallTimeoutExt.
        return new AsyncCallTimeoutExt(new AsyncCallImp(this));
    }

    /**
     * 设定仅服务端可见，用于token的传递且校验
     */
    public Request whiteList(ArrayList whiteList) {
        // Stored as given, null included; the list reference is kept, not copied.
        this.whitelist = whiteList;
        return this;
    }

    /**
     * 数据请求的操作方式.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
        /**
         * 只请求数据
         */
        int REQUEST_ONLY = 1;
        /**
         * 只监听数据
         */
        int LISTEN_ONLY = 2;
        /**
         * 既请求数据又监听数据
         */
        int REQUEST_AND_LISTEN = 3;
    }

    /**
     * 请求数据的模式. {@link Action#REQUEST_ONLY} 和 {@link Action#REQUEST_AND_LISTEN}时有效。
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestMode {
        /**
         * 同步请求，此时操作类型必须为 {@link Action#REQUEST_ONLY}
         */
        int REQUEST_SYNC = 1;
        /**
         * 异步请求，需要注册 {@link CallListener} 以便接收请求结果
         */
        int REQUEST_ASYNC = 2;
    }
}
