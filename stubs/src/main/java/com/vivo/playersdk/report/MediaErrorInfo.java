// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// the error part of the media report.
package com.vivo.playersdk.report;

public class MediaErrorInfo {
    public long mFirstPlayTime;
    public int mErrorCode;
    public boolean mHasReported;
}
