package com.norsabex.android.sdk.net;

/**
 * Reports the result of SDK initialisation; it may be null when passed to NorsaBex.init.
 */
public interface IUmeSdkInitListener {
    /**
     * app初始化完成
     *
     * @param success 是否成功
     * @param msg     初始化结果描述
     */
    void onFinish(boolean success, String msg);
}
