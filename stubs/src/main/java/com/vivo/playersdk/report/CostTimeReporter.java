// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// holds the corrected first-render cost time per video id for the SDK's report.
package com.vivo.playersdk.report;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CostTimeReporter {
    private static final CostTimeReporter INSTANCE = new CostTimeReporter();
    private final Map<String, Long> costTimes = new ConcurrentHashMap<>();

    public static CostTimeReporter getInstance() { return INSTANCE; }

    public void setRealCostTime(String videoId, long costTime) {
        if (videoId != null) costTimes.put(videoId, costTime);
    }

    public long getRealCostTime(String videoId) {
        Long v = videoId == null ? null : costTimes.get(videoId);
        return v == null ? -1 : v;
    }
}
