// Stand-in for the vivo analytics SDK (com.vivo.analytics; no registry serves it; its trace stash and web commands stand in the tree):
// per-app-id reporting for SDK modules: events go to VivoDataReport's memory and log; user tags are kept;
// a manual report has nothing to send.
package com.vivo.analytics;

import android.util.Log;

import com.vivo.analytics.core.event.Event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VivoSDKTracker {
    private static final Map<String, String> USER_TAGS = new ConcurrentHashMap<>();

    private VivoSDKTracker() { }

    public static void onImmediateEvent(String appId, Event event) { VivoDataReport.getInstance().keep(appId + " immediate", event); }

    public static void onImmediateEvent(String appId, List<? extends Event> events) {
        if (events != null) for (Event e : events) onImmediateEvent(appId, e);
    }

    public static void onDelayEvent(String appId, Event event) { VivoDataReport.getInstance().keep(appId + " delay", event); }

    public static void onDelayEvent(String appId, List<? extends Event> events) {
        if (events != null) for (Event e : events) onDelayEvent(appId, e);
    }

    public static void setUserTag(String appId, String userTag) {
        if (appId == null) return;
        if (userTag == null) USER_TAGS.remove(appId); else USER_TAGS.put(appId, userTag);
    }

    public static String getUserTag(String appId) { return appId == null ? null : USER_TAGS.get(appId); }

    public static void manualReport(String appId) { Log.d("VivoAnalytics", "manual report " + appId + ": no server"); }
}
