/*
 * Sink for exposure reports, set through BigDataReporter2.setReporter. ExposeBatch calls
 * reportOnceExposeData with the source tag as category plus the JSON string, and reportStat with
 * the analytics key plus the map from AnalyticsEvent.toExposeMap.
 */
package com.vivo.expose.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 *
 * 上报者
 */
public interface ExposeReporter {
    @Nullable
    String getSessionId();
    @Nullable
    HashMap<String, String> getCommonParams();

    void reportOnceExposeData(String category, String exposureData, @Nullable HashMap<String, String> extraParams);

    void reportExposeData(ExposeAppData exposeData, boolean firstTime);

    void reportExposeAnalytics(@NonNull String analyticsEvent, @NonNull HashMap<String, String> jsonParams, String sessionId);

    void reportSourceExpose(BigDataReporter2 reporter, String key);

    void reportStat(String key, HashMap<String, String> expData);
}
