package com.vivo.mirafen.basemodules.bigdata;

import java.util.Map;

/**
 * Report entry used by the card lists, keyguard and widget code. It adds nothing of its own:
 * every call is handed to VivoDataReporter, which adds the common keys and sends the event on
 * the report thread.
 */
public class DataReporter {
    private static DataReporter sInstance;

    private DataReporter() {
    }

    public static DataReporter getInstance() {
        if (sInstance == null) {
            sInstance = new DataReporter();
        }
        return sInstance;
    }

    /** Trace event with an action type; the map is used as given, see VivoDataReporter.reportEntrance. */
    public void reportEntrance(int eventType, int actionType, String eventId, Map<String, String> params) {
        VivoDataReporter.getInstance().reportEntrance(eventType, actionType, eventId, params);
    }

    /** Like reportEntrance, but fails at once when there is no application to report from. */
    public void reportChecked(int eventType, int actionType, String eventId, Map<String, String> params) {
        VivoDataReporter.getInstance().reportChecked(eventType, actionType, eventId, params);
    }

    /** Single event; the map is copied before the common keys are added. */
    public void reportEvent(int eventType, String eventId, Map<String, String> params) {
        VivoDataReporter.getInstance().reportEvent(eventType, eventId, params);
    }

    public void reportEventChecked(int eventType, String eventId, Map<String, String> params) {
        VivoDataReporter.getInstance().reportEventChecked(eventType, eventId, params);
    }

    public void reportEventWithDuration(int eventType, String eventId, Map<String, String> params, long duration) {
        VivoDataReporter.getInstance().reportEventWithDuration(eventType, eventId, params, duration);
    }
}
