package com.vivo.hiboard.basemodules.network;

/**
 * Answer of one CardRequestClient request; like RequestCallback, but the error also carries the
 * request type.
 */
public interface RequestCallback2 {
    void onSusscess(String data, int type, Object extra);

    void onError(String msg, int type, Object extra);
}
