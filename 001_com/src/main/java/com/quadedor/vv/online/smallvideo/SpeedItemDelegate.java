package com.quadedor.vv.online.smallvideo;

import java.util.HashMap;
import java.util.Map;

import datasource.DividerItemDelegate;

/**
 * Keeps the episode requests of the aggregation card strips by request key while their strip
 * lives, and the video list loaders of the uploader page's tabs by session id while their tab lives.
 */
public class SpeedItemDelegate {

    private static final SpeedItemDelegate INSTANCE = new SpeedItemDelegate();

    private final Map<String, DividerItemDelegate> requests = new HashMap<>();
    private final Map<String, VideoDataLoader> loaders = new HashMap<>();

    public static SpeedItemDelegate getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String key, DividerItemDelegate request) {
        if (key == null || request == null) {
            return;
        }
        requests.put(key, request);
    }

    public synchronized void register(String key, VideoDataLoader loader) {
        if (key == null || loader == null) {
            return;
        }
        loaders.put(key, loader);
    }

    public synchronized void unregister(String key) {
        loaders.remove(key);
        DividerItemDelegate request = requests.remove(key);
        if (request != null) {
            request.setLoadListener(null);
        }
    }

    public synchronized DividerItemDelegate get(String key) {
        return requests.get(key);
    }
}
