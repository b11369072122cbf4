package trace;

import java.util.HashMap;
import java.util.Map;

/**
 * Per page (page key): whether its videos play on by themselves, as the batch play reports
 * record; on unless the page switched it off.
 */
public class TraceReportManager {
    private static final TraceReportManager INSTANCE = new TraceReportManager();

    private final Map<String, Boolean> autoPlay = new HashMap<>();

    public static TraceReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setAutoPlay(String pageKey, boolean enabled) {
        autoPlay.put(pageKey, enabled);
    }

    public synchronized boolean isAutoPlay(String pageKey) {
        Boolean enabled = autoPlay.get(pageKey);
        return enabled == null || enabled;
    }

    /** A batch-play page: one whose auto-play the batch play reports set. */
    public synchronized boolean isBatchPlayPage(String pageKey) {
        return autoPlay.containsKey(pageKey);
    }
}
