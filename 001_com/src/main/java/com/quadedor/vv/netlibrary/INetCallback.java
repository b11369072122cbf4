package com.quadedor.vv.netlibrary;

import java.util.Map;

/**
 * Description : Http回调监听
 */
public interface INetCallback<T> {
    void onSuccess(NetResponse<T> netResponse);

    /**
     * 在后台线程中于 onSuccess 之前回调。
     * 内部支持异常抛出。
     *
     * @param netResponse
     * @throws NetException
     */
    default void onPreSuccessInBackground(NetResponse<T> netResponse) throws NetException {
    }

    /**
     * 当 supportEarliestSucceed 返回为true时， 这个优先级的回调将在 onSuccess 之前回调。
     *
     * @param netResponse
     * @see com.quadedor.vv.netlibrary.INetCallback#supportEarliestSucceed()
     */
    default void onSuccessEarliest(NetResponse<T> netResponse) {
    }

    void onFailure(NetException exception);

    /**
     * 回调添加了可以获取请求参数的接口。
     * 区别于 发起请求传递的参数。
     *
     * @param result
     */
    default void onPreRequestParams(Map<String, String> result) {
    }

    // 是否需要抢跑请求参数下发。
    default boolean supportEarliestSucceed() {
        return false;
    }
}
