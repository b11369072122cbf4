package com.vivo.hiboard.basemodules.network;

import app.http.NetworkManager;

/** Network state for the news pages; reads the shared NetworkManager. */
public class CmSwitchManager {
    public interface NetworkListener {
        void onNetworkChanged(boolean available);
    }

    private static volatile CmSwitchManager sInstance;
    private NetworkListener mListener;

    public static CmSwitchManager getInstance() {
        if (sInstance == null) {
            synchronized (CmSwitchManager.class) {
                if (sInstance == null) {
                    sInstance = new CmSwitchManager();
                }
            }
        }
        return sInstance;
    }

    public void setListener(NetworkListener listener) {
        mListener = listener;
    }

    public NetworkListener getListener() {
        return mListener;
    }

    public boolean isNetworkAvailable() {
        return NetworkManager.getInstance().isNetworkAvailable();
    }

    public boolean isWifi() {
        return NetworkManager.getInstance().isWifi();
    }

    public int getNetworkType() {
        return NetworkManager.getInstance().getNetworkType();
    }

    /** Network state flag from the power manager; raw keeps the 0/123 values as they are. */
    public int getNetworkStatus(boolean raw) {
        return NetworkManager.getInstance().getNetStateFromPem(raw);
    }

    /** Whether the system's network diagnosis (CM) is on: its state flag then reads non-zero. */
    public boolean isCmSwitchOn() {
        return getNetworkStatus(true) != 0;
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }
}
