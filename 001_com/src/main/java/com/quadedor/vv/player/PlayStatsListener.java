/*
 * Turns a player's life-cycle events into delayed trace reports. onStarted, onFirstFrame and
 * onCompleted each send their ReportParams event at once, and onStarted also starts timing on
 * elapsedRealtime. onPaused, onStopped and onReleased close the timer and send the end event with
 * the play time in ms, so each start-to-pause span is reported on its own. One flag gates every
 * report: stopReport and resumeReport toggle it. Subclasses add the page's parameters and looping
 * flag.
 */
package com.quadedor.vv.player;

import android.content.Context;
import android.os.SystemClock;

import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.report.ReportFacade;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.util.rs.Publishable;
import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameInfo;

import java.util.concurrent.ConcurrentHashMap;

import playstats.ReportParams;

/**
 * Hears a player's life cycle and reports its play statistics under the events of its
 * ReportParams: play start, first frame, completion, and the play end with the time played (sent
 * when playback pauses, stops or is released). Subclasses add the page's service parameters.
 */
public class PlayStatsListener implements OnPlayerLifeCycleListener {

    private final Context context;
    private final IRealPlayer player;
    private final ReportParams params;
    /**
     * Only blocks sending; start and end events are still timed while it is set.
     */
    private boolean reportStopped;
    /**
     * 0 means no span is being timed.
     */
    private long playStart;
    private long playedTime;

    public PlayStatsListener(Context context, IRealPlayer player, ReportParams params) {
        this.context = context;
        this.player = player;
        this.params = params;
    }

    protected boolean isLoopingEnabled() {
        return false;
    }

    /** The page's parameters added to every report; networkStatus "wifi", "mobile" or "none". */
    protected ConcurrentHashMap<String, String> getServiceParams(String networkStatus) {
        // A fresh empty map, so the base class adds only the fields of ReportParams.
        return new ConcurrentHashMap<>();
    }

    /** Whether the player loops, told to the subscriber. */
    public Publishable<Boolean> observeLooping() {
        return Publishable.just(isLoopingEnabled());
    }

    public void stopReport() {
        reportStopped = true;
    }

    public void resumeReport() {
        reportStopped = false;
    }

    /** Sends the pending play end and reports nothing more. */
    public void releaseReport() {
        // The end goes out before the flag is set; in the other order the pending play time would
        // be dropped.
        endPlay();
        reportStopped = true;
    }

    private static String networkStatus() {
        // Checked first, so no connection reports "none" even if the mobile check would say
        // otherwise.
        if (!NetworkUtils.isNetworkConnected()) {
            return "none";
        }
        return NetworkUtils.isMobileConnected() ? "mobile" : "wifi";
    }

    private void report(String eventId, Long playTime) {
        // Reports go nowhere without an event id, params or the global switch.
        if (eventId == null || params == null || reportStopped || !ReportParams.isReportEnabled()) {
            return;
        }
        ConcurrentHashMap<String, String> data = getServiceParams(networkStatus());
        // A subclass may return null; the fixed fields still need a map.
        if (data == null) {
            data = new ConcurrentHashMap<>();
        }
        putIfValue(data, "app_id", params.appId);
        putIfValue(data, "content_id", params.videoId);
        putIfValue(data, "video_uuid", params.videoUuid);
        if (playTime != null) {
            data.put(ReportParams.getEventKey(ReportParams.KEY_PLAY_TIME, "play_time"), String.valueOf(playTime));
        }
        ReportFacade.onTraceDelayEvent(eventId, data);
    }

    private static void putIfValue(ConcurrentHashMap<String, String> data, String key, String value) {
        if (value != null) {
            data.put(key, value);
        }
    }

    private void startPlay() {
        // A second onStarted without a pause keeps the first start time instead of restarting the
        // span.
        if (playStart == 0) {
            playStart = SystemClock.elapsedRealtime();
        }
    }

    private void endPlay() {
        if (playStart != 0) {
            // Example: started at 10000, paused at 13500 gives 3500 ms played.
            playedTime += SystemClock.elapsedRealtime() - playStart;
            playStart = 0;
        }
        if (playedTime > 0) {
            // If reporting is stopped, report returns early but the time below is still cleared
            // and lost.
            report(params == null ? null : params.endEventId, playedTime);
            playedTime = 0;
        }
    }

    @Override
    public void onReleased() {
        endPlay();
    }

    @Override
    public void onStopped() {
        endPlay();
    }

    @Override
    public void onPaused() {
        endPlay();
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onCompleted() {
        // No play time is sent here; the time is reported when the player pauses, stops or is
        // released.
        report(params == null ? null : params.completeEventId, null);
    }

    @Override
    public void onStarted() {
        // Sent before timing starts, so the start event never carries play time.
        report(params == null ? null : params.startEventId, null);
        startPlay();
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onPreparing() {
    }

    @Override
    public void onFirstFrame(FirstFrameInfo info) {
        report(params == null ? null : params.firstFrameEventId, null);
    }

    @Override
    public void onCarton(CatonFrameInfo info) {
    }

    @Override
    public void onStarting(boolean isAutoPlay) {
    }
}
