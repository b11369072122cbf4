package com.vivo.hiboard.basemodules.network;

/** Answer of a BaseNetworkAdapter request (same form as RequestCallback). */
public interface HttpCallback extends RequestCallback {
}
