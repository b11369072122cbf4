/*
 * Blocking request contract, with a wait that takes no argument and one that takes a timeout.
 */
package com.vivo.vipc.databus.interfaces;

import com.vivo.vipc.databus.request.Response;

/**
 * 同步请求：await阻塞等待服务端的{@link Response}，超时返回超时错误
 */
public interface SyncCall {
    Response await();

    Response await(long timeout);
}
