// Stand-in for the vivo analytics SDK (com.vivo.analytics; no registry serves it; its trace stash and web commands stand in the tree):
// a single event with its start time and duration (as text, may be null).
package com.vivo.analytics.single;

import com.vivo.analytics.core.event.Event;

import java.util.Map;

public class SingleEvent extends Event {
    private final String startTime;
    private final String duration;

    public SingleEvent(String eventId, String startTime, String duration, Map<String, String> params) {
        super(eventId, params);
        this.startTime = startTime;
        this.duration = duration;
    }

    public String getStartTime() { return startTime; }

    public String getDuration() { return duration; }
}
