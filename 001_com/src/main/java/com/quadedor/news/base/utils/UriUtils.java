/*
 * Null-tolerant helpers for reading query parameters and parsing URI strings with Android's Uri.
 */
package com.quadedor.news.base.utils;

import android.net.Uri;

import androidx.annotation.Nullable;

import app.log4.LogUtil2;

public class UriUtils {

    /**
     * The default is returned only for a null uri or when the lookup throws, as it does for
     * non-hierarchical URIs; a missing key gives null.
     */
    public static String getQueryParam(Uri uri, String key, String defaultValue) {
        if (uri == null) {
            return defaultValue;
        }
        String ret = defaultValue;
        try {
            ret = uri.getQueryParameter(key);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return ret;
    }

    public static Uri parseUri(@Nullable String uriString) {
        if (uriString == null) {
            return null;
        }
        return Uri.parse(uriString);
    }
}
