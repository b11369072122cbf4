package tracking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Counts the report events by id while aggregated reporting is on, for the aggregated upload. */
public class AggregationTipEvent {
    private static final AggregationTipEvent INSTANCE = new AggregationTipEvent();

    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    public static AggregationTipEvent getInstance() {
        return INSTANCE;
    }

    /** Notes the event (its data is not kept) when aggregated reporting is on. */
    public void check(String eventId, Map<String, String> data) {
        if (eventId == null || !ConfigManager.getInstance().isAggregationReportEnabled()) {
            return;
        }
        counts.computeIfAbsent(eventId, k -> new AtomicInteger()).incrementAndGet();
    }

    /** How often the event was noted. */
    public int getCount(String eventId) {
        AtomicInteger count = eventId == null ? null : counts.get(eventId);
        return count == null ? 0 : count.get();
    }
}
