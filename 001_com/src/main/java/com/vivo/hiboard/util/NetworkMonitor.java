/*
 * Singleton that answers network questions by delegating each call to NetworkStateManager, so both
 * always report the same state. isWlan maps to isWifi.
 */
package com.vivo.hiboard.util;

import com.vivo.hiboard.basemodules.network.NetworkStateManager;

/** Network state for the older card and news views; reads NetworkStateManager. */
public class NetworkMonitor {
    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return NetworkStateManager.getInstance().isConnected();
    }

    public boolean isWlan() {
        return NetworkStateManager.getInstance().isWifi();
    }

    public boolean isMobile() {
        return NetworkStateManager.getInstance().isMobile();
    }

    /**
     * Distinct from isMobile: each calls its own NetworkStateManager method.
     */
    public boolean isMobileNetwork() {
        return NetworkStateManager.getInstance().isMobileNetwork();
    }
}
