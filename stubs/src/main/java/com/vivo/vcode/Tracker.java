// Stand-in for the vivo VCode data-report SDK (com.vivo.vcode; no registry serves it):
// the report calls; events go to TrackerImpl, which keeps them in memory and logs them (no network).
package com.vivo.vcode;

import com.vivo.vcode.bean.PublicEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcodeimpl.TrackerImpl;

public final class Tracker {
    public static final String OPERATION_TYPE = "operation_type";

    private Tracker() { }

    public static boolean onSingleEvent(SingleEvent event) { return TrackerImpl.getInstance().onSingleEvent(event); }

    /** A single event sent as a trace. */
    public static boolean onTraceEvent(SingleEvent event) { return TrackerImpl.getInstance().onSingleEvent(event); }

    public static boolean onTraceEvent(TraceEvent event) { return TrackerImpl.getInstance().onTraceEvent(event); }

    public static boolean onPublicEvent(PublicEvent event) { return TrackerImpl.getInstance().onPublicEvent(event); }
}
