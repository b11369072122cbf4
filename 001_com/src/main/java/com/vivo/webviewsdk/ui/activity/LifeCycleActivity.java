package com.vivo.webviewsdk.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.jsbridge.NetChangeListener;
import app.jsbridge.PageHideListener;
import app.jsbridge.PageShowListener;

/**
 * The web page's activity as the page's script sees it: the script asks to be told when the page
 * is shown again, when it is hidden and when the network changes. Each listener is kept with the
 * callback id the script gave it and is told on the matching step of the activity's life.
 */
public abstract class LifeCycleActivity extends BaseShareFragmentActivity {
    protected volatile PageShowListener listener;
    protected volatile String listenerTag;
    private volatile PageHideListener stopListener;
    private volatile String stopListenerTag;
    private volatile NetChangeListener connectivityListener;
    private volatile String connectivityListenerTag;
    private BroadcastReceiver connectivityReceiver;

    public void setListener(PageShowListener listener, String tag) {
        this.listener = listener;
        this.listenerTag = tag;
    }

    public void setStopListener(PageHideListener listener, String tag) {
        this.stopListener = listener;
        this.stopListenerTag = tag;
    }

    /**
     * The network is watched from the first call on; the state at that moment is no change, so the
     * script hears only of later ones.
     */
    public void setConnectivityListener(NetChangeListener listener, String tag) {
        this.connectivityListener = listener;
        this.connectivityListenerTag = tag;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (connectivityReceiver != null || isDestroyed()) {
                    return;
                }
                connectivityReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        NetChangeListener netListener = connectivityListener;
                        if (!isInitialStickyBroadcast() && netListener != null) {
                            netListener.onNetChange(connectivityListenerTag);
                        }
                    }
                };
                registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        PageShowListener showListener = listener;
        if (showListener != null) {
            showListener.onPageShow(listenerTag);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PageHideListener hideListener = stopListener;
        if (hideListener != null) {
            hideListener.onPageHide(stopListenerTag);
        }
    }

    @Override
    protected void onDestroy() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        super.onDestroy();
    }
}
