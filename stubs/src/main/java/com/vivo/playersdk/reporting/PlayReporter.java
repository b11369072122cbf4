// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// collects the timings of one playback (open, first frame, stalls) for the report; the event
// dispatcher takes it as its com.vivo.playersdk.report.PlayReporter.
package com.vivo.playersdk.reporting;

import android.os.SystemClock;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.util.HashMap;
import java.util.Map;

public class PlayReporter extends com.vivo.playersdk.report.PlayReporter {
    private final String appId;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> firstFrame = new HashMap<>();
    private long openTime;
    private long startTime;
    private long playedMs;

    public PlayReporter(String appId) { this.appId = appId; }

    public void addReportParams(Map<String, String> p) { if (p != null) params.putAll(p); }

    public void onOpen(PlayerParams p, Constants.PlayerType type, boolean preload) {
        openTime = SystemClock.elapsedRealtime();
        firstFrame.clear();
        firstFrame.put("app_id", String.valueOf(appId));
        firstFrame.put("player_type", String.valueOf(type));
        firstFrame.put("preload", String.valueOf(preload));
        if (p != null && p.getPlayUrl() != null) firstFrame.put("url", p.getPlayUrl());
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        if (openTime > 0 && !firstFrame.containsKey("start_interval")) firstFrame.put("start_interval", String.valueOf(startTime - openTime));
    }

    public void stop() {
        if (startTime > 0) playedMs += SystemClock.elapsedRealtime() - startTime;
        startTime = 0;
    }

    public long getPlayedMs() { return playedMs; }
    public Map<String, String> getFirstFrameInfo() { return new HashMap<>(firstFrame); }
    public MediaLoadingInfo getLoadingInfo() { synchronized (loadingInfo) { return loadingInfo.clone(); } }
}
