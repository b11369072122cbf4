package com.vivo.hiboard.basemodules.network;

/**
 * Answer of one CardRequestClient request. type is the request type the caller passed in, extra
 * the object it passed along with the request.
 */
public interface RequestCallback {
    void onSusscess(String data, int type, Object extra);

    void onError(String msg, Object extra);
}
