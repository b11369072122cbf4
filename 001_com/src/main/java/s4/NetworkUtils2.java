package s4;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.http.NetworkManager;

/**
 * The mobile data subtype of the active connection, as kept in NetworkManager's subtype and id
 * once the connect type is first asked for.
 */
public class NetworkUtils2 {

    private static NetworkInfo activeNetworkInfo() {
        try {
            ConnectivityManager cm = NetworkManager.getInstance().getConnectivityManager();
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /** The TelephonyManager network type of the active connection; 0 (unknown) without one. */
    public static int getNetworkTypeCode() {
        NetworkInfo info = activeNetworkInfo();
        return info == null ? 0 : info.getSubtype();
    }

    /** The name of that network type ("LTE", "NR"...); null without an active connection. */
    public static String getNetworkTypeName() {
        NetworkInfo info = activeNetworkInfo();
        return info == null ? null : info.getSubtypeName();
    }
}
