package playstats;

import com.quadedor.vv.player.PlayerBean;

import java.util.Objects;

/**
 * Counts the play time of the video a player is playing: the total, the time since the last
 * pause, and the time of the current single play. Figures asked for another video (or before any
 * time was counted) fall back to the caller's own counter.
 */
public class PlayStatsCollector {

    private String videoId;
    private boolean playing;
    private long totalTime;
    private long sincePauseTime;
    private long singleTime;

    private boolean isCurrent(PlayerBean bean) {
        return bean != null && Objects.equals(bean.videoId, videoId);
    }

    private void switchTo(PlayerBean bean) {
        if (!isCurrent(bean)) {
            videoId = bean != null ? bean.videoId : null;
            totalTime = 0;
            sincePauseTime = 0;
            singleTime = 0;
        }
    }

    public synchronized void startPlay(PlayerBean bean) {
        switchTo(bean);
        playing = true;
    }

    public synchronized void addPlayTime(PlayerBean bean, long millis) {
        if (millis <= 0) {
            return;
        }
        switchTo(bean);
        totalTime += millis;
        sincePauseTime += millis;
        singleTime += millis;
    }

    public synchronized int getTotalTime(PlayerBean bean, int fallback) {
        return isCurrent(bean) && totalTime > 0 ? (int) totalTime : fallback;
    }

    /** Play time since the last pause. */
    public synchronized int getAccumulatedTime(PlayerBean bean, int fallback) {
        return isCurrent(bean) && sincePauseTime > 0 ? (int) sincePauseTime : fallback;
    }

    public synchronized int getSingleTime(PlayerBean bean, int fallback) {
        return isCurrent(bean) && singleTime > 0 ? (int) singleTime : fallback;
    }

    /** Play time of the current single play, used when a play ends. */
    public synchronized int computePlayTime(PlayerBean bean, int fallback) {
        return getSingleTime(bean, fallback);
    }

    public synchronized void markPaused(PlayerBean bean) {
        if (isCurrent(bean)) {
            sincePauseTime = 0;
        }
        playing = false;
    }

    /** Starts a new single play of the video (e.g. a replay); the total is kept. */
    public synchronized void reset(PlayerBean bean) {
        if (isCurrent(bean)) {
            singleTime = 0;
            sincePauseTime = 0;
        }
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /** The play is over: forget every figure. */
    public synchronized void finish() {
        videoId = null;
        playing = false;
        totalTime = 0;
        sincePauseTime = 0;
        singleTime = 0;
    }
}
