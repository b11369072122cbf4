/*
 * Holds an analytics key and a display name, and wraps a batch of analytics entries into the
 * one-entry map that ExposeBatch.reportAnalytics sends through ExposeReporter.reportStat.
 */
package com.vivo.expose.model;

import androidx.annotation.NonNull;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.expose.ExposeLog;

public class AnalyticsEvent {
    private String key;
    private String name;

    public AnalyticsEvent(@NonNull String key, @NonNull String name) {
        this.key = key;
        this.name = name;
    }

    public @NonNull
    String getKey() {
        return key;
    }

    public @NonNull
    String getName() {
        return name;
    }

    public String getAnalyticsKey() {
        return key;
    }

    /**
     * Builds {"name": name, "value": analyticsArray} and stores its string form under "exposure".
     * If a put fails, the error is only logged and the map still holds whatever was put, so the
     * result is never null.
     */
    public HashMap<String, String> toExposeMap(JSONArray analyticsArray) {
        JSONObject statContent = new JSONObject();
        try {
            statContent.put("name", getName());
            statContent.put("value", analyticsArray);
        } catch (Exception e) {
            ExposeLog.logAppStore("AnalyticsEvent", "reportStatData JSONException");
        }

        ExposeLog.logAppStore("AnalyticsEvent", "report analyticsExpData " + statContent);
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("exposure", statContent.toString());
        return dataMap;
    }
}
