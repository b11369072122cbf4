/*
 * One process-wide LocationListener that passes position updates to the LocationCallback set by
 * the latest init. release clears both, so the next init builds a fresh instance; the provider
 * status methods do nothing.
 */
package app.jsbridge;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public class LocationUpdater implements LocationListener {
    private static LocationUpdater instance;
    private static LocationCallback callback;

    public static LocationUpdater getInstance() {
            return instance;
    }

    /**
     * Creates the instance only once but replaces the callback on every call.
     */
    public static LocationUpdater init(LocationCallback mcallback) {
        if (instance == null) {
            synchronized (LocationUpdater.class) {
                if (instance == null) instance = new LocationUpdater();
            }
        }
        callback = mcallback;
        return instance;
    }

    public static void release() {
        callback = null;
        instance = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates that arrive before any init or after release are dropped.
        if (callback != null) {
            callback.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // 状态改变的时候调用
    }

    @Override
    public void onProviderEnabled(String provider) {
        // 位置提供者可用的时候调用
    }

    @Override
    public void onProviderDisabled(String provider) {
        // 位置提供者不可用的时候调用
    }

    interface LocationCallback {
        void onLocationChanged(Location location);
    }
}
