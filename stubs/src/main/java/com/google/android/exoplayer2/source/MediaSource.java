// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// a source of media for the player.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;

public interface MediaSource {
    MediaItem getMediaItem();
    void setMediaInfoParseListener(MediaInfoParseListener listener);
    MediaInfoParseListener getMediaInfoParseListener();

    interface Factory {
        MediaSource createMediaSource(MediaItem mediaItem);
    }

    /** A source that only keeps its item and listener. */
    class Simple implements MediaSource {
        private final MediaItem item;
        private MediaInfoParseListener listener;
        public Simple(MediaItem item) { this.item = item; }
        @Override public MediaItem getMediaItem() { return item; }
        @Override public void setMediaInfoParseListener(MediaInfoParseListener l) { listener = l; }
        @Override public MediaInfoParseListener getMediaInfoParseListener() { return listener; }
    }
}
