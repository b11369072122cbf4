/*
 * Returns the host part of a URL string using Android's Uri, or null when the string has no host
 * or parsing throws.
 */
package app.util4;

import android.net.Uri;

public final class UriUtils {

    public static String parseHost(String url) {
        String host;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            host = null;
        }
        return host;
    }
}
