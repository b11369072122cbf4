// Stand-in for the vivo VCode data-report SDK (com.vivo.vcode; no registry serves it):
// one event of a module: id, start time, duration, string params; rid names the record.
package com.vivo.vcode.bean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SingleEvent {
    private final String moduleId;
    private final String eventId;
    private final long startTime;
    private final long duration;
    private final Map<String, String> params;
    private String rid = UUID.randomUUID().toString();

    /** For the module set up by TrackerConfig.init. */
    public SingleEvent(String eventId, long startTime, long duration, Map<String, String> params) {
        this(null, eventId, startTime, duration, params);
    }

    public SingleEvent(String moduleId, String eventId, long startTime, long duration, Map<String, String> params) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.startTime = startTime;
        this.duration = duration;
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    /** The int form callers reach by reflection; the int is the duration. */
    public SingleEvent(String moduleId, String eventId, long startTime, int duration, Map<String, String> params) {
        this(moduleId, eventId, startTime, (long) duration, params);
    }

    public String getModuleId() { return moduleId; }
    public String getEventId() { return eventId; }
    public long getStartTime() { return startTime; }
    public long getDuration() { return duration; }
    public Map<String, String> getParams() { return params; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }

    @Override public String toString() {
        return "SingleEvent{" + moduleId + ", " + eventId + ", start=" + startTime + ", duration=" + duration + ", " + params + "}";
    }
}
