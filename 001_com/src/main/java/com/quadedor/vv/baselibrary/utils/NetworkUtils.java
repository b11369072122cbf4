package com.quadedor.vv.baselibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import appcontext.AppContextHolder;

/**
 * The device's current network as the video pages need it: connected or not, Wi-Fi or mobile.
 * Without an app context every check answers "not connected".
 */
public class NetworkUtils {
    private static volatile boolean sCheckEnabled;

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** As isNetworkConnected: a network is connected. */
    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isConnected() {
        return isNetworkConnected();
    }

    public static boolean isNetworkUnavailable() {
        return !isNetworkConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi() {
        return isWifiConnected();
    }

    public static boolean isMobileConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** Turns the network check of the ad requests on or off, as the ad config says. */
    public static void setCheckEnabled(boolean enabled) {
        sCheckEnabled = enabled;
    }

    private static NetworkInfo activeNetwork() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        try {
            return cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isNoActiveNetwork() {
        return activeNetwork() == null;
    }

    private static java.lang.ref.WeakReference<android.app.Dialog> sNoNetworkDialog;

    /** Tells the user that there is no network; one such dialog at a time. */
    public static void showNoNetworkDialog(android.app.Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        android.app.Dialog shown = sNoNetworkDialog == null ? null : sNoNetworkDialog.get();
        if (shown != null && shown.isShowing()) {
            return;
        }
        android.app.Dialog dialog = new android.app.AlertDialog.Builder(activity)
                .setMessage(com.quadedor.vv.export.R.string.common_no_network)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        sNoNetworkDialog = new java.lang.ref.WeakReference<>(dialog);
        dialog.show();
    }

    /** Closes the no-network dialog if it still shows, and forgets it. */
    public static void clearNoNetworkDialog() {
        android.app.Dialog dialog = sNoNetworkDialog == null ? null : sNoNetworkDialog.get();
        sNoNetworkDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static volatile boolean sReceiverRegistered;

    /**
     * Listens for the network once per process: when a network comes back, a shown no-network
     * dialog is closed.
     */
    public static synchronized void registerNetworkReceiver() {
        Context context = AppContextHolder.getContext();
        if (sReceiverRegistered || context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(android.net.Network network) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(NetworkUtils::clearNoNetworkDialog);
            }
        });
        sReceiverRegistered = true;
    }

    /** Type of the active network (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ...); -1 with none. */
    public static int getConnectType(Context context) {
        NetworkInfo info = activeNetwork();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    /** Marks an int holding a network type as getConnectType returns it. */
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.SOURCE)
    public @interface ConnectType {
    }
}
