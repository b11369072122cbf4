// Stand-in for the vivo media base library (com.vivo.mediabase; not served by any registry):
// the active network's type: -1 none, else ConnectivityManager.TYPE_* (1 wifi, 0 mobile).
package com.vivo.mediabase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() { }

    public static int getNetworkType(Context context) {
        if (context == null) return -1;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info.getType() : -1;
        } catch (SecurityException e) {
            return -1;
        }
    }
}
