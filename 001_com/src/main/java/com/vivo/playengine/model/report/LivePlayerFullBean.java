package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

/**
 * Timestamps (wall clock, ms; 0 when not reached) of the stages of one live playback, and the
 * JSON of its first error.
 */
@Keep
public class LivePlayerFullBean {
    public long mLivePreparingTime;
    public long mLiveStartPullTime;
    public long mDnsOpenTime;
    public long mDnsFinishedTime;
    public long mTcpOpenTime;
    public long mTcpFinishedTime;
    public long mHttpOpenTime;
    public long mHttpFinishedTime;
    public long mOpenInputTime;
    public long mFindStreamInfoTime;
    public long mCodecPreparedTime;
    public long mAudioDecodedTime;
    public long mVideoDecodedTime;
    public long mLivePreparedTime;
    public long mRenderStartedTime;
    public String mErrorInfo;
}
