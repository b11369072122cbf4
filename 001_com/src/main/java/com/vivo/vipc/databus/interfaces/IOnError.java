/*
 * Single-method callback, usable as a lambda, taking an error code and a message.
 */
package com.vivo.vipc.databus.interfaces;

/**
 * 错误回调，Server在处理请求出错时收到错误码{@link com.vivo.vipc.databus.request.Response.Code}与错误信息
 */
public interface IOnError {
    void onError(int code, String msg);
}
