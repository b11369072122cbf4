// Stand-in for the vivo VCode tracker's common library (com.vivo.vcodecommon; no registry serves it):
// the active network: type -1 none, 0 mobile, 1 Wi-Fi, 2 other.
package com.vivo.vcodecommon.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_OTHER = 2;

    private NetworkUtils() { }

    public static int getNetWorkType() {
        try {
            Context c = stubsupport.AppContext.get();
            ConnectivityManager cm = c == null ? null : (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return TYPE_NONE;
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return TYPE_WIFI;
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) return TYPE_MOBILE;
            return TYPE_OTHER;
        } catch (Exception e) {
            return TYPE_NONE;
        }
    }

    public static boolean isWifi() { return getNetWorkType() == TYPE_WIFI; }
}
