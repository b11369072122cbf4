/*
 * Callback that reports whether the send step of a data bus request failed or succeeded, using one
 * of the two CallStatus codes.
 */
package com.vivo.vipc.databus.interfaces;

/**
 * 请求回调监听器，主要监听请求状态的变化
 */
public interface CallListener {


    interface CallStatus {

        /**
         * 请求数据发送失败，只有在发送没成功才会回调
         **/
        int SYNC_SEND_FAILED = 0x00000001;

        /**
         * 请求数据发送成功，只有在发送成功才会回调
         **/
        int SYNC_SEND_SUCCESS = 0x00000002;

    }

    /**
     * 请求过程中状态变化回调
     * 主要是关注在请求发送时发送失败和发送成功的听
     *
     * @param callStatus
     */
    void onCallStatus(int callStatus);

}
