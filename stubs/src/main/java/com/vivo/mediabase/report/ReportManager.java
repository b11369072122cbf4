// Stand-in for the vivo media base library (com.vivo.mediabase; not served by any registry):
// per-module report queue; the SDK's upload service is absent, so events are kept (last 100) and logged.
package com.vivo.mediabase.report;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportManager {
    private static final Map<String, ReportManager> MANAGERS = new ConcurrentHashMap<>();
    private final String module;
    private final ArrayDeque<ReportInfo> events = new ArrayDeque<>();

    private ReportManager(String module) { this.module = module; }

    public static ReportManager create(String module) {
        String key = String.valueOf(module);
        return MANAGERS.computeIfAbsent(key, ReportManager::new);
    }

    public static ReportManager get(String module) { return create(module); }

    public void onSingleDelayEvent(ReportInfo info) {
        if (info == null) return;
        synchronized (events) {
            if (events.size() >= 100) events.removeFirst();
            events.addLast(info);
        }
        Log.d("ReportManager", module + " event " + info.name + " " + info.params);
    }

    public List<ReportInfo> getEvents() { synchronized (events) { return new ArrayList<>(events); } }

    public static class ReportInfo {
        public final String name;
        public final Map<String, String> params;

        public ReportInfo(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }
}
