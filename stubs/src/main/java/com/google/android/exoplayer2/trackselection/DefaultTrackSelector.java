// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// the default track selector.
package com.google.android.exoplayer2.trackselection;

import android.content.Context;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(Context context) { }
}
