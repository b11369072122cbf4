/*
 * A single shared instance keeps two maps keyed by aggregation id: the last play record, and an
 * integer cursor. Each is written and read under the instance lock.
 */
package aggregationcache;

import aggregation.AggregationPlayRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * The last play record of each aggregation and the episode (cursor) it reached, kept while the
 * play history syncs with the account.
 */
public class AggregationCache {
    private static final AggregationCache INSTANCE = new AggregationCache();

    private final Map<String, AggregationPlayRecord> records = new HashMap<>();
    private final Map<String, Integer> cursors = new HashMap<>();

    public static AggregationCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String aggregationId, AggregationPlayRecord record) {
        // A null id is ignored, so a record is never stored under null, and get(null) returns
        // null.
        if (aggregationId != null) {
            records.put(aggregationId, record);
        }
    }

    public synchronized AggregationPlayRecord get(String aggregationId) {
        return records.get(aggregationId);
    }

    public synchronized void updateCursor(String aggregationId, int cursor) {
        if (aggregationId != null) {
            cursors.put(aggregationId, cursor);
        }
    }

    public synchronized int getCursor(String aggregationId) {
        Integer cursor = cursors.get(aggregationId);
        // An aggregation with no stored cursor reads as 0, the same value as a cursor that was set
        // to 0.
        return cursor == null ? 0 : cursor;
    }
}
