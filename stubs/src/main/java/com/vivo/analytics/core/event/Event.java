// Stand-in for the vivo analytics SDK (com.vivo.analytics; no registry serves it; its trace stash and web commands stand in the tree):
// an event: id, string params, the time it was made.
package com.vivo.analytics.core.event;

import java.util.HashMap;
import java.util.Map;

public abstract class Event {
    private final String eventId;
    private final Map<String, String> params;
    private final long createTime = System.currentTimeMillis();

    protected Event(String eventId, Map<String, String> params) {
        this.eventId = eventId;
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public String getEventId() { return eventId; }

    public Map<String, String> getParams() { return params; }

    public long getCreateTime() { return createTime; }

    @Override public String toString() { return getClass().getSimpleName() + "{" + eventId + ", " + params + "}"; }
}
