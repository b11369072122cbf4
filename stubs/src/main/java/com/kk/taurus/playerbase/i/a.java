// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// obfuscated name of playerbase.utils.NetworkUtils: b(context) tells whether a network connection is up.
package com.kk.taurus.playerbase.i;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class a {
    private a() { }

    @SuppressWarnings("deprecation")
    public static boolean b(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
