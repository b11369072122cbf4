package util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import assistant.business.BusinessWrapperFactory2;
import com.vivo.railwaysdk.common.BusinessType;
import app.util2.Logger;

public final class NetworkUtils2 {
    /**
     * Assumes the assistant wrapper is registered. If get returns null, the chained getContext
     * call throws an NPE before any check runs.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BusinessWrapperFactory2.get(BusinessType.ASSISTANT).getContext().getSystemService("connectivity");
        if (connectivityManager != null) {
            return connectivityManager.getActiveNetworkInfo();
        }
        Logger.error("NetworkUtils", "System service:CONNECTIVITY SERVICE is null");
        return null;
    }

    /**
     * No active network counts as disconnected.
     */
    public static boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isConnected();
        }
        return false;
    }
}
