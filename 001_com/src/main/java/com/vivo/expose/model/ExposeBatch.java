/*
 * Collects the JSON entries that one report configuration receives between flushes, in two arrays,
 * and turns each non-empty array into one reporter call.
 */
package com.vivo.expose.model;

import androidx.annotation.NonNull;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表示一次数据上报
 *
 * 由于存在两种上报类型，这里也封装个类型
 */
public class ExposeBatch {
    private BigDataReporter2 exposeInfo;
    private final JSONArray analyticsArray = new JSONArray();
    private final JSONArray onceExposeArray = new JSONArray();

    public ExposeBatch(BigDataReporter2 exposeInfo) {
        this.exposeInfo = exposeInfo;
    }

    /**
     * Analytics entries go into onceExposeArray, which reportAnalytics sends; a null entry is
     * ignored.
     */
    public void addAnalytics(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        onceExposeArray.put(jsonObject);
    }

    /**
     * Once-expose entries go into analyticsArray, which reportOnceExpose sends; a null entry is
     * ignored.
     */
    public void addOnceExpose(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        analyticsArray.put(jsonObject);
    }

    /**
     * Sends {exposureCategory: [entries]} as a string, with the config's sourceTag as the
     * category. ExposeRecorder passes the formatted flush time as exposureCategory. Nothing is
     * sent while the array is empty.
     */
    public void reportOnceExpose(String exposureCategory, @NonNull ExposeReporter reporter) {
        if (analyticsArray.length() == 0) {
            return;
        }
        JSONObject tmp = new JSONObject();
        try {
            tmp.put(exposureCategory, analyticsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reporter.reportOnceExposeData(exposeInfo.getSourceTag(), tmp.toString(), exposeInfo.getExtraParams());
    }

    /**
     * Does nothing when there are no entries or no event. Params from getAnalyticsParams are
     * merged after the "exposure" entry, so a param with that name replaces it.
     */
    public void reportAnalytics(@NonNull ExposeReporter reporter) {
        if (onceExposeArray.length() == 0) {
            return;
        }
        AnalyticsEvent event = exposeInfo.getAnalyticsEvent();
        if (event == null) {
            return;
        }
        HashMap<String, String> expData = event.toExposeMap(onceExposeArray);
        HashMap<String, String> extraParams = exposeInfo.getAnalyticsParams();
        if (extraParams != null) {
            expData.putAll(extraParams);
        }
        reporter.reportStat(event.getAnalyticsKey(), expData);
    }
}
