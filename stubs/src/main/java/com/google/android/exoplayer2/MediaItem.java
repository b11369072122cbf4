// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// a media item (its uri).
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
    public final Uri uri;
    private MediaItem(Uri uri) { this.uri = uri; }
    public static MediaItem fromUri(String uri) { return new MediaItem(Uri.parse(uri)); }
    public static MediaItem fromUri(Uri uri) { return new MediaItem(uri); }
}
