// Missing class of the tree's vivo network SDK code (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3;
// written from its callers here): one receiver of the system's connectivity broadcasts that tells its
// NetworkChangeObservers the new connect type (1 mobile, 2 Wi-Fi, 3 other) when it changes, or that the
// network is gone.
package com.vivo.network.okhttp3.vivo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";
    public static final int TYPE_NONE = -1;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 2;
    public static final int TYPE_OTHER = 3;

    private final CopyOnWriteArrayList<NetworkChangeObserver> mObservers = new CopyOnWriteArrayList<>();
    private Context mContext;
    private int mConnectType = TYPE_NONE;
    private boolean mRegistered;

    private static class SingletonHolder {
        private static final NetworkChangeReceiver mInstance = new NetworkChangeReceiver();
    }

    public static NetworkChangeReceiver getInstance() {
        return SingletonHolder.mInstance;
    }

    /** Registers for connectivity broadcasts once; the current type is read at once (no observer is told). */
    public synchronized void init(Context context) {
        if (mRegistered || context == null) {
            return;
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mConnectType = readConnectType(mContext);
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // A system broadcast: it still arrives with the not-exported flag that API 33+ asks for.
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(this, filter);
            }
            mRegistered = true;
        } catch (Exception e) {
            LogUtils.e(TAG, "register failed: " + e);
        }
    }

    public void registerObserver(NetworkChangeObserver observer) {
        if (observer != null) {
            mObservers.addIfAbsent(observer);
            if (mConnectType != TYPE_NONE) {
                observer.onNetConnectTypeChanged(mConnectType);
            }
        }
    }

    public void unregisterObserver(NetworkChangeObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int type = readConnectType(context);
        if (type == mConnectType) {
            return;
        }
        mConnectType = type;
        for (NetworkChangeObserver observer : mObservers) {
            if (type == TYPE_NONE) {
                observer.onNetDisconnected();
            } else {
                observer.onNetConnectTypeChanged(type);
            }
        }
    }

    private static int readConnectType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return TYPE_NONE;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return TYPE_WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return TYPE_MOBILE;
                default:
                    return TYPE_OTHER;
            }
        } catch (Exception e) {
            return TYPE_NONE;
        }
    }
}
