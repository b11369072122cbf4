// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// takes the reported events: each is logged and kept in memory (the last 500); nothing is sent anywhere.
package com.vivo.vcodeimpl;

import com.vivo.vcode.bean.PublicEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class TrackerImpl {
    private static final String TAG = RuleUtil.genTag("TrackerImpl");
    private static final int MAX_KEPT = 500;
    private static final TrackerImpl INSTANCE = new TrackerImpl();

    private final ArrayDeque<Object> events = new ArrayDeque<>();

    private TrackerImpl() { }

    public static TrackerImpl getInstance() { return INSTANCE; }

    private boolean keep(Object event) {
        if (event == null) return false;
        LogUtil.d(TAG, "event " + event);
        synchronized (events) {
            if (events.size() >= MAX_KEPT) events.pollFirst();
            events.addLast(event);
        }
        return true;
    }

    public boolean onSingleEvent(SingleEvent event) { return keep(event); }

    public boolean onTraceEvent(TraceEvent event) { return keep(event); }

    public boolean onPublicEvent(PublicEvent event) { return keep(event); }

    /** The kept events, oldest first. */
    public List<Object> getKeptEvents() {
        synchronized (events) { return new ArrayList<>(events); }
    }

    public void clearKeptEvents() {
        synchronized (events) { events.clear(); }
    }
}
