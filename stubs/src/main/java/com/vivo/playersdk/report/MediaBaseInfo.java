// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// the base facts of one playback that the media report sends (formats, times, source).
package com.vivo.playersdk.report;

public class MediaBaseInfo {
    public long mFirstCreateTime;
    public int mPlayerType;
    public long mFirstPlayTime;
    public int mCallerType;
    public String mMediaUrl;
    public String mPageUrl;
    public int mSourceType;
    public int mNetType;
    public int mPrepareInterval;
    public int mFirstFrameInterval;
    public String mContainFormat;
    public String mVideoFormat;
    public String mAudioFormat;
    public long mTotalDuration;
    public int mMediaType;
    public boolean mHasReported;

    public MediaBaseInfo(long firstCreateTime, int playerType) {
        mFirstCreateTime = firstCreateTime;
        mPlayerType = playerType;
    }
}
