/*
 * RxJava observer that routes a request's progress to a BaseViewModel's UI events. Initial-type
 * requests show and hide the loading view and map failures to network-error codes. Other request
 * types only report a request error carrying their type. Subclasses implement onSuccess, which
 * receives each emitted value.
 */
package com.vivo.mirafen.basemvvm;

import com.google.gson.JsonParseException;
import com.vivo.mirafen.network.exception.ApiException;
import com.vivo.mirafen.network.exception.ResponseThrowable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;

import app.http.NetworkManager;
import app.log.AppLog;

import org.json.JSONException;

/**
 * 统一处理HB相关请求的回调
 */
public abstract class ViewModelObserver<T> implements Observer<T> {

    public static final String TAG = "HbObserver";

    /**
     * Default type used by the one-argument constructor; any other value counts as a non-initial
     * request.
     */
    public static final int REQUEST_TYPE_INIT = -1;
    public static final int REQUEST_TYPE_OTHER = 1;

    private BaseViewModel baseViewModel;
    private int requestType = REQUEST_TYPE_INIT;

    public ViewModelObserver(BaseViewModel baseViewModel) {
        this.baseViewModel = baseViewModel;
    }

    public ViewModelObserver(BaseViewModel baseViewModel, int requestType) {
        this.baseViewModel = baseViewModel;
        this.requestType = requestType;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Only initial requests post network-error code 1 and show loading; other types subscribe
        // with no UI change.
        if (requestType == REQUEST_TYPE_INIT) {
            baseViewModel.postShowNetErrorViewEvent(1);
            baseViewModel.postShowInitLoadViewEvent(true);
        }
    }

    @Override
    public void onNext(T t) {
        AppLog.error(TAG, "HBobserver onNext:" + t);
        onSuccess(t);
    }

    public abstract void onSuccess(T t);

    @Override
    public void onError(Throwable e) {
        baseViewModel.postShowInitLoadViewEvent(false);

        // 非初始请求，显示错误界面
        if (requestType != REQUEST_TYPE_INIT) {
            baseViewModel.postShowRequestErrorEvent(requestType);
            return;
        }

        if (e == null) {
            return;
        }
        // Classification uses the cause rather than e itself; an error without a cause posts code
        // 4.
        Throwable t = e.getCause();
        AppLog.error(TAG, "HBobserver exception:" + e.getCause());

        if (t == null) {
            baseViewModel.postShowNetErrorViewEvent(4);
            return;
        }

        // Refreshes the stored network state before isNetworkAvailable is checked below.
        NetworkManager.getInstance().updateNetworkState(null);

        // http请求异常
        if (e instanceof ResponseThrowable) {
            ResponseThrowable throwable = (ResponseThrowable) e;
            AppLog.error(TAG, "HBobserver responseThrowable:" + throwable.code
                    + ":::"
                    + throwable.message);
        }

        // Parse and API failures post code 4 whatever the connectivity. Any other cause posts 3
        // when the network is unavailable and 4 otherwise.
        if (t instanceof JsonParseException
                || t instanceof JSONException
                || t instanceof ParseException
                || t instanceof ApiException) { // 解析异常
            baseViewModel.postShowNetErrorViewEvent(4);

        } else { // 网路异常(UnknownHostException,SocketTimeoutException...)
            if (NetworkManager.getInstance().isNetworkAvailable()) {
                // 网络可用,其他网路异常
                baseViewModel.postShowNetErrorViewEvent(4);
            } else {
                // 网路不可用,显示无网view
                baseViewModel.postShowNetErrorViewEvent(3);
            }
        }
    }

    @Override
    public void onComplete() {
        // Hides loading for every request type, though only initial requests showed it.
        baseViewModel.postShowInitLoadViewEvent(false);
    }


}
