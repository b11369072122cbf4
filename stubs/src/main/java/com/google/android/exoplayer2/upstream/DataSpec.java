// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// where and how much to read.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

public final class DataSpec {
    public final Uri uri;
    public final long position;
    public final long length;
    public final Map<String, String> httpRequestHeaders;

    public DataSpec(Uri uri) { this(uri, 0, -1, Collections.emptyMap()); }
    public DataSpec(Uri uri, long position, long length) { this(uri, position, length, Collections.emptyMap()); }
    /**
     * This stub checks nothing, unlike ExoPlayer, which rejects a negative position and any length
     * that is neither positive nor -1 for unset.
     */
    private DataSpec(Uri uri, long position, long length, Map<String, String> headers) {
        this.uri = uri; this.position = position; this.length = length; this.httpRequestHeaders = headers;
    }

    public Builder buildUpon() { return new Builder().setUri(uri).setPosition(position).setLength(length).setHttpRequestHeaders(httpRequestHeaders); }

    public static final class Builder {
        private Uri uri;
        private long position;
        private long length = -1;
        private Map<String, String> headers = Collections.emptyMap();
        public Builder setUri(Uri uri) { this.uri = uri; return this; }
        public Builder setPosition(long position) { this.position = position; return this; }
        public Builder setLength(long length) { this.length = length; return this; }
        public Builder setHttpRequestHeaders(Map<String, String> h) { this.headers = h; return this; }
        public DataSpec build() { return new DataSpec(uri, position, length, headers); }
    }
}
