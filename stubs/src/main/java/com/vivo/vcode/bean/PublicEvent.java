// Stand-in for the vivo VCode data-report SDK (com.vivo.vcode; no registry serves it):
// a public event (launch, exit, exposure...) of an app id.
package com.vivo.vcode.bean;

import java.util.HashMap;
import java.util.Map;

public class PublicEvent {
    private final String appId;
    private final String eventId;
    private final Map<String, String> params;
    private final long time = System.currentTimeMillis();

    public PublicEvent(String appId, String eventId, Map<String, String> params) {
        this.appId = appId;
        this.eventId = eventId;
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public String getAppId() { return appId; }
    public String getEventId() { return eventId; }
    public Map<String, String> getParams() { return params; }
    public long getTime() { return time; }

    @Override public String toString() { return "PublicEvent{" + appId + ", " + eventId + ", " + params + "}"; }
}
