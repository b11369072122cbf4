package com.quadedor.vv.small.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * The paging state of each topic's video list (cursor, search id, refresh count), by topic id,
 * saved after each response.
 */
public class TopicCacheManager {

    private static final TopicCacheManager INSTANCE = new TopicCacheManager();

    private final Map<String, Integer> cursors = new HashMap<>();
    private final Map<String, String> searchIds = new HashMap<>();
    private final Map<String, Integer> refreshCounts = new HashMap<>();

    public static TopicCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveCursor(int cursor, String topicId) {
        cursors.put(topicId, cursor);
    }

    public synchronized void saveSearchId(String searchId, String topicId) {
        searchIds.put(topicId, searchId);
    }

    public synchronized void saveRefreshCount(int refreshCount, String topicId) {
        refreshCounts.put(topicId, refreshCount);
    }
}
