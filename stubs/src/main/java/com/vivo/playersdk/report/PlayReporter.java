// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// the playback reporter the event dispatcher and ExoPlayerListener feed: counts starts, pauses,
// seeks, stalls and errors of one playback. (com.vivo.playersdk.reporting.PlayReporter builds on it.)
package com.vivo.playersdk.report;

import android.os.SystemClock;

public class PlayReporter {
    /** Info code of a stall's start and end, as the dispatcher uses them. */
    private static final int INFO_BUFFERING_START = 1003;
    private static final int INFO_BUFFERING_END = 1004;

    protected int prepareCount;
    protected int startCount;
    protected int pauseCount;
    protected int seekCount;
    protected int replayCount;
    protected int errorCount;
    protected int releaseCount;
    protected final MediaLoadingInfo loadingInfo = new MediaLoadingInfo();
    private long bufferingStart;
    private boolean seeking;

    public PlayReporter() { }

    public void reportPrepare() { prepareCount++; }
    public void reportStart() { startCount++; }
    public void reportPause() { pauseCount++; }
    public void reportReplay() { replayCount++; }
    public void reportRelease() { releaseCount++; }

    public void reportSeek() { seekCount++; seeking = true; }

    public void onSeekComplete() { seeking = false; }

    public void onError() { errorCount++; }

    /** Stalls not caused by a seek are counted and timed in the loading info. */
    public void onInfo(int what, int extra, long timeMs) {
        if (what == INFO_BUFFERING_START && !seeking) {
            bufferingStart = SystemClock.elapsedRealtime();
            synchronized (loadingInfo) {
                loadingInfo.mLoadingCount++;
                if (loadingInfo.mFirstLoadingTime == 0) loadingInfo.mFirstLoadingTime = timeMs;
            }
        } else if (what == INFO_BUFFERING_END) {
            onBufferingEnd();
        }
    }

    public void onBufferingEnd() {
        if (bufferingStart > 0) {
            synchronized (loadingInfo) { loadingInfo.mLoadingDuration += SystemClock.elapsedRealtime() - bufferingStart; }
            bufferingStart = 0;
        }
    }

    public void reset() {
        prepareCount = startCount = pauseCount = seekCount = replayCount = errorCount = releaseCount = 0;
        bufferingStart = 0;
        seeking = false;
        synchronized (loadingInfo) {
            loadingInfo.mLoadingCount = 0;
            loadingInfo.mLoadingDuration = 0;
            loadingInfo.mFirstLoadingTime = 0;
        }
    }

    public int getStartCount() { return startCount; }
    public int getErrorCount() { return errorCount; }
}
