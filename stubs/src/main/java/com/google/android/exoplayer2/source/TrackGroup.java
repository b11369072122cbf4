// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// a group of formats.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;

public final class TrackGroup {
    public final int length;
    private final Format[] formats;
    public TrackGroup(Format... formats) { this.formats = formats; this.length = formats.length; }
    public Format getFormat(int index) { return formats[index]; }
}
