// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// a DASH source.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;

public final class DashMediaSource extends MediaSource.Simple {
    private final DashManifest manifest;

    private DashMediaSource(MediaItem item, DashManifest manifest) { super(item); this.manifest = manifest; }

    public DashManifest getManifest() { return manifest; }

    public static final class Factory implements MediaSource.Factory {
        public Factory() { }
        /**
         * This stub ignores the data source factory, unlike ExoPlayer, which uses it to load the
         * manifest and the media.
         */
        public Factory(Object dataSourceFactory) { }
        public DashMediaSource createMediaSource(DashManifest manifest) {
            String url = manifest.getFirstBaseUrl();
            return new DashMediaSource(url != null ? MediaItem.fromUri(url) : null, manifest);
        }
        @Override public MediaSource createMediaSource(MediaItem mediaItem) { return new DashMediaSource(mediaItem, null); }
    }
}
