/*
 * Lets the app allow or clear geolocation grants per origin through whichever
 * IGeolocationPermissions WebViewV5Delegate returns at first use. The wrapper is a shared
 * singleton and keeps that backing for good.
 */
package com.vivo.v5.webkit;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IGeolocationPermissions;

/**
 * Geolocation grants per origin; served by the core or by the platform through WebViewV5Delegate.
 */
@Keep
public class GeolocationPermissions {
    @Keep
    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }

    private static GeolocationPermissions sInstance;

    private final IGeolocationPermissions mPermissions;

    private GeolocationPermissions(IGeolocationPermissions permissions) {
        mPermissions = permissions;
    }

    public static synchronized GeolocationPermissions getInstance() {
        if (sInstance == null) {
            // The backing is fetched only here. Because mPermissions is final, every later call
            // keeps using what the delegate returned on this first call.
            sInstance = new GeolocationPermissions(WebViewV5Delegate.getGeolocationPermissions());
        }
        return sInstance;
    }

    public void allow(String origin) {
        // A null backing turns every call into a no-op rather than an error.
        if (mPermissions != null) {
            mPermissions.allow(origin);
        }
    }

    public void clear(String origin) {
        if (mPermissions != null) {
            mPermissions.clear(origin);
        }
    }

    public void clearAll() {
        if (mPermissions != null) {
            mPermissions.clearAll();
        }
    }
}
