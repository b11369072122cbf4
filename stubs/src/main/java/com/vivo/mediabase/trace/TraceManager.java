// Stand-in for the vivo media base library (com.vivo.mediabase; not served by any registry):
// records the playback path marks of each connection key (last 50 per key).
package com.vivo.mediabase.trace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TraceManager {
    private static final TraceManager INSTANCE = new TraceManager();
    private final Map<String, List<String>> traces = new ConcurrentHashMap<>();

    public static TraceManager getInstance() { return INSTANCE; }

    public void addPlaybackPathTrace(String key, String mark) {
        if (key == null) return;
        List<String> l = traces.computeIfAbsent(key, k -> new ArrayList<>());
        synchronized (l) {
            if (l.size() >= 50) l.remove(0);
            l.add(mark);
        }
    }

    public List<String> getPlaybackPathTrace(String key) {
        List<String> l = key == null ? null : traces.get(key);
        if (l == null) return new ArrayList<>();
        synchronized (l) { return new ArrayList<>(l); }
    }
}
