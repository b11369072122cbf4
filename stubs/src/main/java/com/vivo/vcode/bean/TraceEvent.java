// Stand-in for the vivo VCode data-report SDK (com.vivo.vcode; no registry serves it):
// a trace event (id and string params) of a module.
package com.vivo.vcode.bean;

import java.util.HashMap;
import java.util.Map;

public class TraceEvent {
    private final String moduleId;
    private final String eventId;
    private final Map<String, String> params;
    private final long time = System.currentTimeMillis();

    public TraceEvent(String eventId, Map<String, String> params) { this(null, eventId, params); }

    public TraceEvent(String moduleId, String eventId, Map<String, String> params) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public String getModuleId() { return moduleId; }
    public String getEventId() { return eventId; }
    public Map<String, String> getParams() { return params; }
    public long getTime() { return time; }

    @Override public String toString() { return "TraceEvent{" + moduleId + ", " + eventId + ", " + params + "}"; }
}
