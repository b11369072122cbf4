/*
 * Every getter first calls refreshNetworkState, so the flags reflect the system at the moment of
 * the call rather than a cached value. The getters and refreshNetworkState synchronize on the same
 * instance, which is re-entrant, so a refresh and the read that follows it happen as one step. A
 * context passed to refreshNetworkState is stored and used for all later reads; until one is
 * given, AppContextHolder supplies it.
 */
package com.vivo.hiboard.basemodules.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import appcontext.AppContextHolder;

/**
 * State of the active network, read from the system every time it is asked. Network types and
 * states: 0 no network, 1 mobile (or another metered link), 2 Wi-Fi.
 */
public class NetworkStateManager {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile NetworkStateManager instance;

    /**
     * Stores the application context where one exists, so a passed Activity is not kept.
     */
    private Context mContext;
    /**
     * mValidated, mWifi and mMobile can only be true when mConnected is true.
     */
    private boolean mConnected;
    private boolean mValidated;
    private boolean mWifi;
    private boolean mMobile;

    private NetworkStateManager() {
    }

    public static NetworkStateManager getInstance() {
        if (instance == null) {
            synchronized (NetworkStateManager.class) {
                if (instance == null) {
                    instance = new NetworkStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Re-reads the active network; a given context is kept for later reads, otherwise the
     * application context is used.
     */
    public synchronized void refreshNetworkState(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        Context ctx = mContext != null ? mContext : AppContextHolder.getContext();
        // With no context or no connectivity service, caps stays null and every flag reads false.
        ConnectivityManager cm = ctx == null ? null
                : (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = null;
        if (cm != null) {
            Network network = cm.getActiveNetwork();
            caps = network == null ? null : cm.getNetworkCapabilities(network);
        }
        // Connected means the active network declares INTERNET. It does not require that the
        // system has validated it.
        mConnected = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        mValidated = mConnected && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        mWifi = mConnected && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        // A network with both Wi-Fi and cellular transports sets mWifi and mMobile together.
        mMobile = mConnected && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public synchronized boolean isNetworkConnected() {
        refreshNetworkState(null);
        return mConnected;
    }

    public boolean isConnected() {
        return isNetworkConnected();
    }

    public boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    /** A network is up but the system could not confirm it reaches the internet. */
    public synchronized boolean isNetworkAbnormal() {
        refreshNetworkState(null);
        // For example, an active network with INTERNET but without VALIDATED reads true.
        return mConnected && !mValidated;
    }

    public synchronized boolean isWifiConnected() {
        refreshNetworkState(null);
        return mWifi;
    }

    public boolean isWifi() {
        return isWifiConnected();
    }

    public synchronized boolean isMobileConnected() {
        refreshNetworkState(null);
        return mMobile;
    }

    public boolean isMobileNetwork() {
        return isMobileConnected();
    }

    public boolean isMobile() {
        return isMobileConnected();
    }

    public synchronized int getNetworkType() {
        refreshNetworkState(null);
        if (!mConnected) {
            return NETWORK_NONE;
        }
        // Wi-Fi takes precedence. Any other connected transport, such as Ethernet, reports
        // NETWORK_MOBILE, even though isMobileConnected reads false for it.
        return mWifi ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public int getNetworkState() {
        return getNetworkType();
    }
}
