// Stand-in for the vivo analytics SDK (com.vivo.analytics; no registry serves it; its trace stash and web commands stand in the tree):
// the report entry of the SDK's web bridge: events are kept in memory (the last 500) and logged; nothing is sent.
package com.vivo.analytics;

import android.util.Log;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class VivoDataReport {
    private static final VivoDataReport INSTANCE = new VivoDataReport();
    private static final int MAX_KEPT = 500;
    private final ArrayDeque<Event> events = new ArrayDeque<>();

    private VivoDataReport() { }

    public static VivoDataReport getInstance() { return INSTANCE; }

    void keep(String how, Event event) {
        if (event == null) return;
        Log.d("VivoAnalytics", how + " " + event);
        synchronized (events) {
            if (events.size() >= MAX_KEPT) events.pollFirst();
            events.addLast(event);
        }
    }

    public void onSingleDelayEvent(SingleEvent event) { keep("single-delay", event); }

    public void onSingleImmediateEvent(SingleEvent event) { keep("single-immediate", event); }

    public void onTraceDelayEvent(TraceEvent event) { keep("trace-delay", event); }

    /** The kept events, oldest first. */
    public List<Event> getKeptEvents() {
        synchronized (events) { return new ArrayList<>(events); }
    }
}
