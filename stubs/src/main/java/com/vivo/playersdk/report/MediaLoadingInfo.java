// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// loading (stall) counts and times of a playback.
package com.vivo.playersdk.report;

public class MediaLoadingInfo implements Cloneable {
    public int mLoadingCount;
    public long mLoadingDuration;
    public long mFirstLoadingTime;
    /** Buffer actions of the playback as "name:time" entries separated by commas; null when none were recorded. */
    public String mBufferInfo;

    public String getBufferInfo() {
        return mBufferInfo;
    }

    @Override
    public MediaLoadingInfo clone() {
        try { return (MediaLoadingInfo) super.clone(); } catch (CloneNotSupportedException e) { return new MediaLoadingInfo(); }
    }
}
