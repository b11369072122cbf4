// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// the playing part of the media report (stall counts and times, played duration).
package com.vivo.playersdk.report;

public class MediaPlayingInfo {
    public long mFirstPlayTime;
    public int mAutoLoadingCount;
    public int mAutoLoadingInterval;
    public int mSeekLoadingCount;
    public int mSeekLoadingInterval;
    public long mPlayingDuration;
    public boolean mHasReported;
}
