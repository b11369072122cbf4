package com.vivo.expose.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.expose.ExposeLog;

/**
 * What one exposed item reports: its analytics parameters, whether its one-time exposure was
 * already reported, and a short text for the expose debug log.
 */
public class ExposeAppData {
    private final HashMap<String, String> analyticsEventHashMap = new HashMap<>();
    private boolean hasOnceExpose;
    private String debugDescribe = "";

    public void putAnalytics(String key, String value) {
        analyticsEventHashMap.put(key, value);
    }

    public HashMap<String, String> getAnalyticsEventHashMap() {
        return analyticsEventHashMap;
    }

    public boolean isHasOnceExpose() {
        return hasOnceExpose;
    }

    public void setHasOnceExpose(boolean hasOnceExpose) {
        this.hasOnceExpose = hasOnceExpose;
    }

    public String getDebugDescribe() {
        return debugDescribe;
    }

    public void setDebugDescribe(String debugDescribe) {
        this.debugDescribe = debugDescribe == null ? "" : debugDescribe;
    }

    /** The parameters as the item of a one-time exposure report. */
    public JSONObject toJsonObjectOnceExpose() {
        return toJsonObject(analyticsEventHashMap);
    }

    /** {@code params} as a JSON object; null values are left out. */
    public static JSONObject toJsonObject(Map<String, String> params) {
        JSONObject object = new JSONObject();
        if (params == null) {
            return object;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            try {
                object.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                ExposeLog.logAppStore("ExposeAppData", "toJsonObject JSONException");
            }
        }
        return object;
    }
}
