package com.vivo.mirafen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import appcontext.AppContextHolder;

/**
 * Network state of the app, read from the system's active network. Every getter reads it
 * afresh; update() re-reads it for callers that only want the state refreshed.
 */
public class NetworkMonitor {
    private static volatile NetworkMonitor instance;

    private boolean mConnected;
    private boolean mWifi;

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Re-reads the active network: connected when it has internet, Wi-Fi when it is not metered
     * or runs over Wi-Fi.
     */
    public synchronized void update() {
        boolean connected = false;
        boolean wifi = false;
        Context context = AppContextHolder.getContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            if (caps != null) {
                connected = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                wifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
            }
        }
        mConnected = connected;
        mWifi = connected && wifi;
    }

    public synchronized boolean isNetworkAvailable() {
        update();
        return mConnected;
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }

    /**
     * Images load by themselves only on Wi-Fi or another unmetered network.
     */
    public synchronized boolean isLoadImageEnabled() {
        update();
        return mWifi;
    }
}
