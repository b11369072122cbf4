package playhelper;

import android.net.Uri;

/**
 * Helpers for the play address of a video.
 */
public class TimeFormatter {

    /** Whether playing the address needs the network: an http(s) address does, a file or content one does not. */
    public static boolean needsNetwork(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
