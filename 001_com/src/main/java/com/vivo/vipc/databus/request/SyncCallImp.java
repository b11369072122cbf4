/*
 * Turns an AsyncCall into a blocking call: await subscribes, then waits on a private lock until
 * the subscriber stores a Response or the timeout passes. Both threads read and write mResponse
 * and mWaiting under mLock, so a response that arrives before the wait begins is returned at once
 * instead of being missed. A second await on the same instance returns the Response stored by the
 * first.
 */
package com.vivo.vipc.databus.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vipc.client.VipcLog;

import com.vivo.vipc.databus.interfaces.AsyncCall;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.interfaces.SyncCall;
import com.vivo.vipc.databus.utils.BusUtil;

/**
 * 同步请求的实现类
 */
public class SyncCallImp implements SyncCall {
    private static final String TAG = "AsyncCallImp";
    /**
     * Ten seconds, given in milliseconds as Object.wait expects.
     */
    private static final long DEFAULT_TIME_OUT = 10 * 1000;
    @NonNull
    private AsyncCall mRealCall;
    private Object mLock;
    @Nullable
    private volatile Response mResponse;
    private volatile boolean mWaiting = false;

    SyncCallImp(AsyncCall realCall) {
        mRealCall = realCall;
        mLock = new Object();
    }

    /**
     * 等待client请求Server数据响应。等待时间超过默认值{@link #DEFAULT_TIME_OUT}会引起阻塞终止，
     * 并返回超时错误的{@link Response}
     */
    @NonNull
    @Override
    public Response await() {
        return await(DEFAULT_TIME_OUT);
    }

    /**
     * 等待client请求Server数据响应，当等待时间超过timeout时会引起阻塞终止，并返回超时错误的
     * {@link Response}
     */
    @NonNull
    @Override
    public Response await(long timeout) {
        // BusUtil.checkThread refuses to let the UI thread block here.
        BusUtil.checkThread("client can not call SyncCall#await() in UiThread");
        // Zero is allowed; passed to Object.wait it means waiting with no time limit.
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout < 0: " + timeout);
        }
        mRealCall.onSubscribe(new Subscriber() {
            @Override
            public void onResponse(Response response) {
                synchronized (mLock) {
                    mResponse = response;
                    // Notifies only when await is already waiting; otherwise await finds mResponse
                    // set when it takes the lock.
                    if (mWaiting) {
                        mLock.notify();
                        return;
                    }
                }
            }
        });
        synchronized (mLock) {
            // The subscriber may have answered before this block was entered.
            if (mResponse != null) {
                return mResponse;
            }
            VipcLog.logDebug(TAG, "client lock awaiting " + timeout);
            try {
                mWaiting = true;
                mLock.wait(timeout);
            } catch (InterruptedException e) {
                String error = "client lock InterruptedException " + e.getMessage();
                VipcLog.logError(TAG, error);
                // An interrupt yields UNKNOW_ERROR, and the finally block keeps it because
                // mResponse is no longer null.
                mResponse = Response.obtainError(Response.Code.UNKNOW_ERROR, error);
                mRealCall.unSubscribe();
            } finally {
                mWaiting = false;
                // A null response after waking means nothing arrived within the timeout, so a
                // TIME_OUT error is used and the subscription is dropped.
                if (mResponse == null) {
                    VipcLog.logError(TAG, "client request time out");
                    mResponse = Response.obtainError(Response.Code.TIME_OUT, "client request time out");
                    mRealCall.unSubscribe();
                }
            }
        }
        VipcLog.logDebug(TAG, "client await return");

        return mResponse;
    }
}
