package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

/**
 * Geolocation grants per origin in the web view core.
 */
@Keep
public interface IGeolocationPermissions {
    @Keep
    interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }

    void allow(String origin);

    void clear(String origin);

    void clearAll();
}
