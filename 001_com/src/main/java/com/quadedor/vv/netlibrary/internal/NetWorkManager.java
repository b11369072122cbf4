/*
 * Process-wide singleton that holds network-related flags, the global user id, and the
 * INetWorkHandler that shows the network settings dialog. Values are plain fields, set and read
 * through the accessors without locking. NetworkMonitorInterceptor reads the protocol flag to
 * decide whether to cancel requests.
 */
package com.quadedor.vv.netlibrary.internal;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.netlibrary.INetWorkHandler;
import com.quadedor.vv.netlibrary.INetWorkManager;

/**
 * 网络请求管理类
 */
public class NetWorkManager implements INetWorkManager {
    private static NetWorkManager instance;
    private INetWorkHandler mHandler;
    private String mGlobalUid;        //全局用户id
    private boolean mIsTidMode;       //是否是TID模式
    private boolean mIsFirstCount;
    /**
     * Starts true, so requests are allowed until setProtocolAccess(false) is called.
     */
    private boolean mProtocolAccess = true;//true:同意该协议
    private boolean mIsBasicMode;       //是否是基础模式

    //双重检查加锁获取单例
    public static NetWorkManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check inside the lock
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (NetWorkManager.class) {
                if (instance == null) {
                    instance = new NetWorkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(INetWorkHandler handler) {
        mHandler = handler;
    }

    public void updateGlobalUid(String globalUid) {
        this.mGlobalUid = globalUid;
    }

    public String getGlobalUid() {
        return this.mGlobalUid;
    }

    @Override
    public void showNetWorkSettingDialog(FragmentActivity activity) {
        // Until init supplies a handler, requests to show the dialog are ignored.
        if (mHandler == null) {
            return;
        }
        mHandler.showNetWorkSettingDialog(activity);
    }

    public boolean isTidMode() {
        return mIsTidMode;
    }

    public void setTidMode(boolean job) {
        this.mIsTidMode = job;
    }

    public boolean isFirstCount() {
        return mIsFirstCount;
    }

    public void setFirstCount(boolean firstCount) {
        this.mIsFirstCount = firstCount;
    }

    public boolean protocolAccess() {
        return mProtocolAccess;
    }

    /**
     * Inverse of protocolAccess; NetworkMonitorInterceptor reads it to cancel requests that do not
     * ignore the block.
     */
    public boolean protocolUnAccess() {
        return !mProtocolAccess;
    }

    public void setProtocolAccess(boolean access) {
        this.mProtocolAccess = access;
    }
    public boolean isBasicMode() {
        return mIsBasicMode;
    }

    public void setBasicMode(boolean basicMode) {
        mIsBasicMode = basicMode;
    }
}
