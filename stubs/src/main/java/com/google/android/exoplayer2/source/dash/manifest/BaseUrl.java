// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// a DASH base URL.
package com.google.android.exoplayer2.source.dash.manifest;

public final class BaseUrl {
    public String url;
    public BaseUrl(String url) { this.url = url; }
}
