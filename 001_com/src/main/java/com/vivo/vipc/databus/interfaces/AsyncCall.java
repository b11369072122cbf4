/*
 * Pairs a subscription with its cancellation, for a request answered later.
 */
package com.vivo.vipc.databus.interfaces;

/**
 * 异步请求：onSubscribe发出请求并由Subscriber接收结果，unSubscribe解除监听
 */
public interface AsyncCall {
    void onSubscribe(Subscriber subscriber);

    void unSubscribe();
}
