package com.vivo.mirafen.basemodules.bigdata;

import java.util.Map;

/**
 * Report entry used by the news, settings, search and card code. Every call is handed to
 * VivoDataReporter; the forms that carry an action type ("a|b|c|d" trace ids) go out as trace
 * events, the others as single events.
 */
public class BigDataReporter {
    private static BigDataReporter sInstance;

    private BigDataReporter() {
    }

    public static BigDataReporter getInstance() {
        if (sInstance == null) {
            sInstance = new BigDataReporter();
        }
        return sInstance;
    }

    /** Reports why something was not triggered, see VivoDataReporter.reportNoTrigger. */
    public static void reportNoTrigger(String position, String notriggerReason) {
        VivoDataReporter.reportNoTrigger(position, notriggerReason);
    }

    public void reportEntrance(int eventType, int actionType, String eventId, Map<String, String> params) {
        VivoDataReporter.getInstance().reportEntrance(eventType, actionType, eventId, params);
    }

    public void reportChecked(int eventType, int actionType, String eventId, Map<String, String> params) {
        VivoDataReporter.getInstance().reportChecked(eventType, actionType, eventId, params);
    }

    public void reportEvent(int eventType, String eventId, Map<String, String> params) {
        VivoDataReporter.getInstance().reportEvent(eventType, eventId, params);
    }

    /** The form with an action type is a trace event. */
    public void reportEvent(int eventType, int actionType, String eventId, Map<String, String> params) {
        VivoDataReporter.getInstance().reportEntrance(eventType, actionType, eventId, params);
    }

    public void reportEventChecked(int eventType, String eventId, Map<String, String> params) {
        VivoDataReporter.getInstance().reportEventChecked(eventType, eventId, params);
    }

    public void reportEventWithDuration(int eventType, String eventId, Map<String, String> params, long duration) {
        VivoDataReporter.getInstance().reportEventWithDuration(eventType, eventId, params, duration);
    }

    /** One event sent on its own; with an action type it is a trace event. */
    public void reportSingleEvent(int eventType, int actionType, String eventId, Map<String, String> params) {
        VivoDataReporter.getInstance().reportEntrance(eventType, actionType, eventId, params);
    }
}
