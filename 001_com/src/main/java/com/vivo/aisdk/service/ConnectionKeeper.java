/*
 * Keeps a service binding in line with the shouldBindService flag. bindService and unbindService
 * set the flag and post messages. All connect, retry and disconnect work then runs in
 * handleMessage on the given looper. The connection reports outcomes through postConnected and
 * postDisconnected. Failed connects retry with growing delays from RETRY_FREQ. A package listener
 * tracks whether the target package is installed, and a missing component makes the connect step
 * fall back to the connection's default package and action. init supplies the context, package and
 * action that these steps read.
 */
package com.vivo.aisdk.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.support.LogUtils;
import com.vivo.aisdk.support.PackageUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectionKeeper implements Handler.Callback, PackageManager.IPackageListener {

    private static final String TAG = "ConnectionKeeper";
    private Handler mHandler;
    private AbsConnection mConnection;
    /**
     * 在连接断开或失败的重试策略，此处支持阶梯式重试，递增延时的重试策略
     */
    private static final int[] RETRY_FREQ = new int[]{200, 500, 1000, 1500, 2000, 5000, 8000, 10000, 30 * 1000, 300 * 1000};
    /**
     * 当前是第几次重试
     */
    private volatile int mCurrentRetryStep = 0;
    /**
     * 是否已连接
     */
    private AtomicBoolean mConnected = new AtomicBoolean(false);
    /**
     * Set from init, from the package callbacks, and again when the connect step switches to the
     * default component.
     */
    private AtomicBoolean isServerExists = new AtomicBoolean(false);
    // 是否需要绑定服务，根据接口调用来的
    private AtomicBoolean shouldBindService = new AtomicBoolean(false);
    private static final int MSG_RETRY_CONNECT = 1;
    private static final int MSG_CONNECT = 2;
    private static final int MSG_DISCONNECT = 3;
    /**
     * Guards mCurrentRetryStep between the handler thread and postConnected.
     */
    private final Object LOCK = new Object();

    private String mPackage;
    private String mAction;
    private Context mContext;

    ConnectionKeeper(Looper looper, AbsConnection conn) {
        mConnection = conn;
        mHandler = new Handler(looper, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RETRY_CONNECT://发起重连
                // Example: the first retry reads step 0, waits 200 ms, and leaves step at 1. The
                // wrap to 0 is reached only when a retry is posted after all ten steps are used,
                // as postDisconnected does.
                synchronized (LOCK) {
                    if (mCurrentRetryStep >= RETRY_FREQ.length) {
                        mCurrentRetryStep = 0;
                    }

                    int waitTime = RETRY_FREQ[mCurrentRetryStep];
                    LogUtils.d(TAG, "waitTime = " + waitTime);
                    mCurrentRetryStep++;
                    if (shouldConnect()) {
                        mHandler.sendEmptyMessageDelayed(MSG_CONNECT, waitTime);
                    }
                }
                break;
            case MSG_CONNECT://发起连接或重连
                // If the configured component is missing and already is the default, nothing
                // happens. Otherwise it switches to the defaults and re-checks existence, and the
                // connect below is tried whatever that check finds.
                if (!isServeExist()) {
                    LogUtils.i(TAG, "server app not exist : " + mPackage + mAction);
                    if (TextUtils.equals(mPackage, mConnection.getDefaultPackage())
                            && TextUtils.equals(mAction, mConnection.getDefaultAction())) {
                        break;
                    }

                    mPackage = mConnection.getDefaultPackage();
                    mAction = mConnection.getDefaultAction();
                    isServerExists.set(PackageUtils.isComponentExists(mContext, mAction, mPackage));
                }

                if (shouldConnect()) {
                    LogUtils.d(TAG, "connect to " + mPackage + ", " + mAction);
                    if (isConnected()) {
                        break;
                    }

                    // A negative return counts as failure. After -1 with an empty action or
                    // package, the next try uses the defaults. After -7 the bind flag is cleared,
                    // so shouldConnect stops any retry.
                    int ret = mConnection.connect(mAction, mPackage);
                    LogUtils.i(TAG, "try connection, res = " + ret);
                    if (-1 == ret) {
                        if (TextUtils.isEmpty(mAction) || TextUtils.isEmpty(mPackage)) {
                            mPackage = mConnection.getDefaultPackage();
                            mAction = mConnection.getDefaultAction();
                        }
                    } else if (-7 == ret) {
                        shouldBindService.set(false);
                    }

                    // Retries stop once the step reaches 10, so there are at most ten scheduled
                    // tries until postConnected resets the step.
                    if (ret < 0 && mCurrentRetryStep < RETRY_FREQ.length && shouldConnect()) {
                        mHandler.sendEmptyMessage(MSG_RETRY_CONNECT);
                    }
                }
                break;
            case MSG_DISCONNECT://发起断开连接
                if (!isServeExist()) {
                    LogUtils.i(TAG, "server app not exist : " + mPackage + mAction);
                    break;
                }

                // Re-checked on the handler thread because bindService may have set the flag again
                // after the message was posted.
                if (!shouldConnect() && isConnected()) {
                    LogUtils.d(TAG, "try unbind service " + mPackage);
                    mConnection.disconnect();
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * Drops pending connect and retry messages and resets the backoff. If an unbind arrived while
     * connecting, it disconnects right away.
     */
    public void postConnected() {
        mConnected.set(true);
        mHandler.removeCallbacksAndMessages(null);
        synchronized (LOCK) {
            mCurrentRetryStep = 0;
        }
        if (!shouldConnect()) {
            mHandler.sendEmptyMessage(MSG_DISCONNECT);
        }
    }

    /**
     * The retry step is not reset here, so repeated drops keep climbing the delay table.
     */
    public void postDisconnected() {
        mConnected.set(false);
        //连接断开，发起重连
        if (shouldConnect()) {
            mHandler.sendEmptyMessage(MSG_RETRY_CONNECT);
        }
    }

    /**
     * Returns whether a connect message was posted.
     */
    public boolean needConnect() {
        if (shouldConnect()) {
            mHandler.sendEmptyMessage(MSG_CONNECT);
            return true;
        }
        return false;
    }

    /**
     * Undoes the listener registration made in init and drops queued messages.
     */
    void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        PackageManager.getInstance().removePackageListener(this);
    }

    public boolean isConnected() {
        return mConnected.get();
    }

    public boolean isServeExist() {
        return isServerExists.get();
    }

    /**
     * Uses the same monitor as bindService and unbindService.
     */
    private synchronized boolean shouldConnect() {
        return shouldBindService.get();
    }

    void init(String pkg, String action, Context context) {
        if (context == null) {
            throw new NullPointerException("can not init with null context");
        }
        mContext = context;
        mAction = action;
        mPackage = pkg;
        if (!PackageUtils.isComponentExists(context, action, pkg)) {
            isServerExists.set(false);
        } else {
            isServerExists.set(true);
        }
        PackageManager.getInstance().addPackageListener(this);
    }

    synchronized void bindService() {
        LogUtils.d(TAG, "bindService");
        // The flag is set even when already connected, so a later postDisconnected triggers a
        // reconnect.
        shouldBindService.set(true);
        if (isConnected()) {
            LogUtils.d(TAG, "is connected, return");
            return;
        }

        mHandler.sendEmptyMessage(MSG_CONNECT);
    }

    synchronized void unbindService() {
        LogUtils.d(TAG, "unbindService");
        shouldBindService.set(false);

        if (!isConnected()) {
            LogUtils.d(TAG, "is not connected, return");
            return;
        }

        // Pending connect or retry messages are removed so they cannot reconnect after the
        // disconnect.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(MSG_DISCONNECT);
    }

    @Override
    public void onPackageAdded(String pkg) {
        // Compares against the current mPackage, which may have been switched to the default
        // package.
        if (TextUtils.equals(mPackage, pkg)) {
            isServerExists.set(true);
            SdkGlobalHolder.getInstance().checkServiceVersion();
            LogUtils.d(TAG, mPackage + " add");
        }
    }

    @Override
    public void onPackageRemoved(String pkg) {
        if (TextUtils.equals(mPackage, pkg)) {
            isServerExists.set(false);
            LogUtils.d(TAG, mPackage + " remove");
        }
    }
}
