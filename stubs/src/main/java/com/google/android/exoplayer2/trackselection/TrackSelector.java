// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// a track selector.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
