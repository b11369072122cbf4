// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// per-video report values: the original cache size and preload seconds the preloader recorded in
// DateTimeUtils; onReport notes which video was reported last.
package com.vivo.playersdk.report;

import java.util.Map;

public class PlayerSdkReport {
    private static final PlayerSdkReport INSTANCE = new PlayerSdkReport();
    public final Map<String, Float> originalCacheSizes = DateTimeUtils.getInstance().cacheSizeMap;
    public final Map<String, Long> durationSeconds = DateTimeUtils.getInstance().preloadDurationMap;
    private volatile String lastReported;

    public static PlayerSdkReport getInstance() { return INSTANCE; }

    public void onReport(String videoId) { lastReported = videoId; }

    public String getLastReported() { return lastReported; }
}
