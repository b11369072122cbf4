package com.vivo.playengine.engine.util;

import android.net.Uri;

/**
 * Url helpers of the engine.
 */
public class VideoUtils {

    /**
     * The url the player opens for a model's address; null when there is none.
     */
    public static String getRealPlayUrl(Uri uri) {
        if (uri == null) {
            return null;
        }
        String url = uri.toString();
        return url.isEmpty() ? null : url;
    }
}
