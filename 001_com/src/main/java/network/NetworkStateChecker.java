package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import appcontext.AppContextHolder;

/**
 * Asks the system whether the device has a network right now. Without an app context it
 * answers false.
 */
public class NetworkStateChecker {

    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether network requests (reports) may go out now: a network is connected. */
    public static boolean isAllowed() {
        return isNetworkConnected();
    }

    /** Connected or about to connect. */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    private static NetworkInfo getActiveNetworkInfo() {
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
}
