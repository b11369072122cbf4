// Stand-in for the vivo analytics SDK (com.vivo.analytics; no registry serves it; its trace stash and web commands stand in the tree):
// a trace event of a type, with pierce (pass-through) params and whether they are intercepted.
package com.vivo.analytics.trace;

import com.vivo.analytics.core.event.Event;

import java.util.HashMap;
import java.util.Map;

public class TraceEvent extends Event {
    private final int eventType;
    private Map<String, String> pierceParams = new HashMap<>();
    private boolean interceptPierce;

    public TraceEvent(String eventId, int eventType, Map<String, String> params) {
        super(eventId, params);
        this.eventType = eventType;
    }

    public int getEventType() { return eventType; }

    public void setPierceParams(Map<String, String> pierceParams) { this.pierceParams = pierceParams == null ? new HashMap<>() : new HashMap<>(pierceParams); }

    public Map<String, String> getPierceParams() { return pierceParams; }

    public void setInterceptPierce(boolean intercept) { interceptPierce = intercept; }

    public boolean isInterceptPierce() { return interceptPierce; }
}
