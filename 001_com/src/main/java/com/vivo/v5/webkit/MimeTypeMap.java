package com.vivo.v5.webkit;

import com.vivo.v5.interfaces.IMimeTypeMap;

/**
 * The browser core's MimeTypeMap: answers from the map the core serves (WebViewV5Delegate), the
 * platform's when no core is loaded.
 */
public final class MimeTypeMap {
    private static MimeTypeMap sSingleton;
    private final IMimeTypeMap mMap;

    private MimeTypeMap(IMimeTypeMap map) {
        mMap = map;
    }

    public static synchronized MimeTypeMap getSingleton() {
        if (sSingleton == null) {
            sSingleton = new MimeTypeMap(WebViewV5Delegate.getMimeTypeMap());
        }
        return sSingleton;
    }

    public String getMimeTypeFromExtension(String extension) {
        return mMap.getMimeTypeFromExtension(extension);
    }
}
