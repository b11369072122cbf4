// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// loading (stall) counts and times of a playback.
package com.vivo.playersdk.report;

public class MediaLoadingInfo implements Cloneable {
    public int mLoadingCount;
    public long mLoadingDuration;
    public long mFirstLoadingTime;

    @Override
    public MediaLoadingInfo clone() {
        try { return (MediaLoadingInfo) super.clone(); } catch (CloneNotSupportedException e) { return new MediaLoadingInfo(); }
    }
}
