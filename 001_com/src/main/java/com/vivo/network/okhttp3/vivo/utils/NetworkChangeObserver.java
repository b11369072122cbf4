/*
 * Callbacks for a change of network connection type and for disconnection.
 */
package com.vivo.network.okhttp3.vivo.utils;

/**
 * 网络监听的接口
 */
public interface NetworkChangeObserver {
    /**
     * @param newNetConnectType 当前网络连接类型
     */
    void onNetConnectTypeChanged(int newNetConnectType);

    void onNetDisconnected();
}
