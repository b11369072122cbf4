// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// helpers: looper choice and content type from a URI.
package com.google.android.exoplayer2.util;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.C;

public final class Util {
    private Util() {}

    public static Looper getCurrentOrMainLooper() {
        Looper l = Looper.myLooper();
        return l != null ? l : Looper.getMainLooper();
    }

    public static int inferContentTypeForUriAndMimeType(Uri uri, String mimeType) {
        if (mimeType != null) {
            if (mimeType.contains("dash")) return C.TYPE_DASH;
            if (mimeType.contains("mpegurl")) return C.TYPE_HLS;
            if (mimeType.contains("ms-sstr")) return C.TYPE_SS;
        }
        String path = uri == null || uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        if (path.endsWith(".mpd")) return C.TYPE_DASH;
        if (path.endsWith(".m3u8")) return C.TYPE_HLS;
        if (path.endsWith(".ism") || path.endsWith(".isml") || path.endsWith("/manifest")) return C.TYPE_SS;
        return C.TYPE_OTHER;
    }
}
