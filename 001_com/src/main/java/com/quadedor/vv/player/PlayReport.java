package com.quadedor.vv.player;

import android.content.Context;

import com.quadedor.vv.report.inhouse.player.UgcVideoPlayerReportBean;
import com.quadedor.vv.report.thirdparty.bean.PlayReportExtraBean;

import java.util.Map;

import playstats.PlayStatsCollector;
import progress.PlayProgressListener;

/**
 * Base of the play reporters of a player control view. The control view calls the report and
 * build methods with its raw counters (milliseconds); this class turns them into the report hooks
 * (seconds) that a page's reporter overrides. On its own it keeps the play state and sends
 * nothing.
 */
public class PlayReport {

    private static final String TAG = "PlayReport";

    protected PlayerBean playerBean;
    private PlayReportExtraBean reportExtra;
    private boolean started;
    private boolean locked;
    private int replayCount;
    private float lastPlayedSeconds;
    private boolean firstPlayOnPage = true;

    public PlayReport(PlayerBean playerBean) {
        this.playerBean = playerBean;
    }

    public PlayerBean getPlayerBean() {
        return playerBean;
    }

    public void setReportExtra(PlayReportExtraBean reportExtra) {
        this.reportExtra = reportExtra;
    }

    public PlayReportExtraBean getExtraInfo() {
        return reportExtra;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getReplayCount() {
        return replayCount;
    }

    // ---- hooks a page's reporter overrides ----

    /** Logs the parameters of a report before they are sent. */
    public void logParams(Map<String, String> params) {
        log.Logger.d(TAG, "params " + params);
    }

    public UgcVideoPlayerReportBean buildPlayerReport(float videoPlayedGross, float videoDuration, float playPosition,
            String netSpeed, Context context) {
        return null;
    }

    public UgcVideoPlayerReportBean buildPauseReport(boolean isManualPause, String netSpeed, float current,
            float duration, float totalDuration) {
        return null;
    }

    public UgcVideoPlayerReportBean buildActionReport(float current) {
        return null;
    }

    public UgcVideoPlayerReportBean buildCompleteReport() {
        return null;
    }

    /** The user left the video before it ended. */
    public void reportPlayLeave(String netSpeed) {
    }

    public void onProgress(float videoPlayedGross, float videoDuration, float playPosition, float timeDiff,
            boolean isPlaying, String netSpeed, boolean isFirstPlayOnPage, Context context, long timeWorth,
            boolean isManualPause) {
    }

    public void onPlayTick(float current, float duration, float total, boolean cancelled, PlayerParams2 playerParams,
            PlayProgressListener listener) {
    }

    protected void onPlayStopped(int total, int current, int percent, int timeWorth) {
    }

    public void onVideoComplete(float videoPlayedGross, float videoDuration, float playPosition, String netSpeed,
            Context context) {
    }

    protected void onProgressUpdate(int current, int duration, int timeGap) {
    }

    public void onPlayPause(boolean isManualPause, String netSpeed, float current, float duration, float totalDuration,
            PlayerParams2 playerParams, PlayProgressListener listener) {
    }

    public void onPlayStart(Context context) {
    }

    public void onPlayResume(Context context, Map<String, String> debugInfo) {
    }

    public void onActionReport(float current) {
    }

    // ---- calls of the control view ----

    public UgcVideoPlayerReportBean buildStartReport() {
        return buildActionReport(0f);
    }

    /** @param currentSeconds the resume position in seconds */
    public UgcVideoPlayerReportBean buildResumeReport(float currentSeconds) {
        return buildActionReport(currentSeconds);
    }

    /** Times in ms: video duration, play time since the last pause, current position. */
    public UgcVideoPlayerReportBean buildPauseReport(boolean isManualPause, String netSpeed, int durationMs,
            int totalPlayMs, int currentMs) {
        return buildPauseReport(isManualPause, netSpeed, currentMs / 1000f, durationMs / 1000f, totalPlayMs / 1000f);
    }

    /** Times in seconds: reported position, video duration, time played in this single play. */
    public UgcVideoPlayerReportBean buildEndReport(float position, float videoDuration, float singlePlayed,
            String netSpeed, Context context) {
        return buildPlayerReport(singlePlayed, videoDuration, position, netSpeed, context);
    }

    /** Adds the reporter's own parameters to a report about to be sent. */
    public void appendParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        logParams(params);
    }

    public void onLockChanged(boolean isLocked) {
        locked = isLocked;
    }

    /** The first start of a play reports a start; later ones (after a pause) a resume. */
    public void reportStart(Context context, Map<String, String> debugInfo) {
        if (!started) {
            started = true;
            lastPlayedSeconds = 0f;
            onPlayStart(context);
        } else {
            onPlayResume(context, debugInfo);
        }
    }

    /** Times in ms; statsCollector may be null. */
    public void reportPause(boolean isManualPause, String netSpeed, int durationMs, int playedSincePauseMs,
            int currentMs, int singleImageAdMs, PlayerParams2 playerParams, PlayStatsCollector statsCollector) {
        onPlayPause(isManualPause, netSpeed, currentMs / 1000f, durationMs / 1000f, playedSincePauseMs / 1000f,
                playerParams, null);
    }

    /** Times in seconds. */
    public void reportProgress(int currentSeconds, int durationSeconds, int playedSeconds) {
        onProgressUpdate(currentSeconds, durationSeconds, playedSeconds);
    }

    /** Times in ms. */
    public void reportPlayDetail(int currentMs, int singleImageAdMs, int durationMs, int playedMs) {
        float played = playedMs / 1000f;
        float timeDiff = Math.max(0f, played - lastPlayedSeconds);
        lastPlayedSeconds = played;
        onProgress(played, durationMs / 1000f, currentMs / 1000f, timeDiff, true, null, firstPlayOnPage, null,
                singleImageAdMs, false);
        firstPlayOnPage = false;
    }

    /** Times in ms. */
    public void reportTiming(int currentMs, int durationMs, int totalPlayedMs, int playedMs) {
        onPlayTick(currentMs / 1000f, durationMs / 1000f, totalPlayedMs / 1000f, false, null, null);
    }

    /** Position reached, in seconds, when the player's info layer opened. */
    public void reportPlayTime(float playSeconds) {
        onActionReport(playSeconds);
    }

    public void handleError(PlayerError error) {
        log.Logger.d(TAG, "play error " + (error != null ? error.errorType : null));
    }

    /** A replay starts a new play: the next start is reported as a start again. */
    public void onReplay() {
        replayCount++;
        started = false;
        lastPlayedSeconds = 0f;
    }

    /** The play ended before any frame played. */
    public void reportNotStarted(String netSpeed) {
        reportPlayLeave(netSpeed);
        started = false;
    }

    /** Times in seconds. */
    public void reportCompleteDetail(float current, float duration, float totalPlayed, boolean completed,
            PlayerParams2 playerParams) {
        onPlayTick(current, duration, totalPlayed, !completed, playerParams, null);
    }

    /** Times in ms; timeWorth is the single-play time of an image ad. */
    public void reportFinish(int currentMs, int singleImageAdMs, int durationMs, boolean completed) {
        int percent = durationMs > 0 ? (int) Math.min(100L, currentMs * 100L / durationMs) : 0;
        if (completed) {
            percent = 100;
        }
        onPlayStopped(singleImageAdMs, currentMs, percent, singleImageAdMs);
    }

    /** Times in ms, totalPlayed too; statsCollector may be null. */
    public void reportEndDetail(int currentMs, int durationMs, float totalPlayedMs, boolean completed,
            PlayerParams2 playerParams, PlayStatsCollector statsCollector) {
        if (playerParams != null && currentMs > playerParams.maxPosition) {
            playerParams.maxPosition = currentMs;
        }
    }

    /** Times in seconds. A completed play reports the completion, any other end a leave. */
    public void reportPlayEnd(float current, float duration, float totalPlayed, float buffered, boolean activityFinishing,
            String netSpeed, boolean completed, Context context, long maxSeek, boolean pausedByDraw) {
        if (completed) {
            onVideoComplete(totalPlayed, duration, current, netSpeed, context);
        } else {
            reportPlayLeave(netSpeed);
        }
        started = false;
        firstPlayOnPage = true;
    }

    /** A play that ran to its end; times in seconds. */
    public void reportPlayEnd(float current, float duration, float totalPlayed, String netSpeed, Context context) {
        onVideoComplete(totalPlayed, duration, current, netSpeed, context);
        started = false;
    }

    /** The play ended without figures (e.g. an image ad). */
    public void reportPlayEnd() {
        buildCompleteReport();
        started = false;
    }

    /** The video stopped after its end was reported. */
    public void reportVideoStop(Context context) {
        started = false;
    }

    /** Times in ms. */
    public void reportCompleted(int currentMs, int durationMs) {
        reportFinish(currentMs, 0, durationMs, true);
    }
}
