// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// the timeline (empty here).
package com.google.android.exoplayer2;

public abstract class Timeline {
    public static final Timeline EMPTY = new Timeline() { @Override public int getWindowCount() { return 0; } };
    public abstract int getWindowCount();
    public boolean isEmpty() { return getWindowCount() == 0; }
}
