package com.vivo.upgradelibrary.utils;

/**
 * The network is not usable, so an upgrade query is not started.
 */
public class NetworkConnectivityException extends Exception {
    public NetworkConnectivityException(String message) {
        super(message);
    }
}
