/*
 * Serves geolocation grants per origin by handing each call to the platform GeolocationPermissions
 * singleton. One instance of the adapter is made lazily and then shared.
 */
package com.vivo.v5.system;

import android.webkit.GeolocationPermissions;

import com.vivo.v5.interfaces.IGeolocationPermissions;

/**
 * Serves IGeolocationPermissions over the platform GeolocationPermissions.
 */
public final class GeolocationPermissionsSystem implements IGeolocationPermissions {
    private static GeolocationPermissionsSystem instance;

    /**
     * Synchronized on the class, so two threads racing on the first call still get the same single
     * instance.
     */
    public static synchronized GeolocationPermissionsSystem getInstance() {
        if (instance == null) {
            instance = new GeolocationPermissionsSystem();
        }
        return instance;
    }

    private GeolocationPermissionsSystem() {
    }

    @Override
    public final void allow(String origin) {
        GeolocationPermissions.getInstance().allow(origin);
    }

    @Override
    public final void clear(String origin) {
        GeolocationPermissions.getInstance().clear(origin);
    }

    @Override
    public final void clearAll() {
        GeolocationPermissions.getInstance().clearAll();
    }
}
