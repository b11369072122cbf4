/*
 * Answers whether the device has a connected active network, using either the ASSISTANT business
 * wrapper's context or a context the caller passes. A missing wrapper, connectivity service or
 * active network yields false rather than an exception.
 */
package util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import assistant.business.BusinessWrapperFactory2;
import com.vivo.railwaysdk.common.BusinessType;
import app.util2.Logger;

public final class NetworkUtils2 {
    /**
     * Needs the assistant wrapper to be registered. Without it, null is returned.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        if (BusinessWrapperFactory2.get(BusinessType.ASSISTANT) == null) {
            Logger.error("NetworkUtils", "ASSISTANT business wrapper is null");
            return null;
        }
        // The string "connectivity" is the value of Context.CONNECTIVITY_SERVICE, so the cast to
        // ConnectivityManager matches what the platform returns.
        ConnectivityManager connectivityManager = (ConnectivityManager) BusinessWrapperFactory2.get(BusinessType.ASSISTANT).getContext().getSystemService("connectivity");
        if (connectivityManager != null) {
            return connectivityManager.getActiveNetworkInfo();
        }
        Logger.error("NetworkUtils", "System service:CONNECTIVITY SERVICE is null");
        return null;
    }

    /**
     * Connected means the active network reports isConnected; a network that exists but is still
     * connecting counts as false.
     */
    public static boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isConnected();
        }
        return false;
    }

    /**
     * Same check on the connectivity service of the given context; a null context or no active
     * network counts as disconnected.
     */
    public static boolean isNetworkConnected(android.content.Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            Logger.error("NetworkUtils", "System service:CONNECTIVITY SERVICE is null");
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
