package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.ReportEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds report events until the real listener is set, then hands them on in order and forwards
 * later events directly.
 */
public class ReportEventCacheListener implements ReportEventListener {
    private final List<ReportEvent> mCachedEvents = new ArrayList<>();
    private ReportEventListener mReportListener;

    public synchronized void setReportListener(ReportEventListener listener) {
        mReportListener = listener;
        if (listener == null || mCachedEvents.isEmpty()) {
            return;
        }
        List<ReportEvent> events = new ArrayList<>(mCachedEvents);
        mCachedEvents.clear();
        for (ReportEvent event : events) {
            listener.onReport(event);
        }
    }

    @Override
    public synchronized void onReport(ReportEvent event) {
        if (mReportListener != null) {
            mReportListener.onReport(event);
        } else {
            mCachedEvents.add(event);
        }
    }
}
