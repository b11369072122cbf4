/*
 * Collects exposures per report config as they happen and sends them in bulk. recordExpose drops
 * repeats through the hasOnceExpose flag and notifies the listener. It then adds once-expose and
 * analytics JSON to the config's ExposeBatch. flushAll hands every batch to the shared reporter
 * and empties the map.
 */
package com.vivo.expose.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import exposeutil.ExposeUtils;
import exposeapi.Exposable;

/**
 * Holds pending exposures keyed by reporter config until flushAll; batches are cleared once a
 * flush hands them to the reporter.
 */
public class ExposeRecorder {
    /**
     * Keyed by BigDataReporter2 instance, so exposures that share one config land in one batch.
     */
    private HashMap<BigDataReporter2, ExposeBatch> batches = new HashMap<>();

    public ExposeRecorder() {

    }

    /**
     * 曝光后记录在内部，按上报配置分批保存
     */
    public void recordExpose(@Nullable BigDataReporter2 reporter2, Exposable exposable, @Nullable ExposeAppData expData, @NonNull ExposeDataProvider dataProvider) {
        if (reporter2 == null) {
            return;
        }
        if (expData == null) {
            return;
        }

        // The flag is set before the empty-config check below. An exposure is therefore notified
        // and marked once even when neither report kind applies, and later calls with the same
        // ExposeAppData do nothing.
        if (expData.isHasOnceExpose()) {
            return;
        }
        expData.setHasOnceExpose(true);

        ExposeCallback exposeListener = BigDataReporter2.getExposeListener();
        if (exposeListener != null) {
            exposeListener.notifyOnceExpose(exposable, reporter2, dataProvider);
        }

        String sourceTag = reporter2.getSourceTag();

        AnalyticsEvent analyticsEvent = reporter2.getAnalyticsEvent();
        String analyticsKey = analyticsEvent == null ? null : analyticsEvent.getAnalyticsKey();

        // 两种上报都为空
        if (TextUtils.isEmpty(sourceTag) && TextUtils.isEmpty(analyticsKey)) {
            return;
        }

        // A batch is created only when at least one report kind has a key.
        ExposeBatch exposeBatch = batches.get(reporter2);
        if (exposeBatch == null) {
            exposeBatch = new ExposeBatch(reporter2);
            batches.put(reporter2, exposeBatch);
        }

        if (!TextUtils.isEmpty(sourceTag)) {
            exposeBatch.addOnceExpose(expData.toJsonObjectOnceExpose());
        }
        if (!TextUtils.isEmpty(analyticsKey)) {
            exposeBatch.addAnalytics(ExposeAppData.toJsonObject(expData.getAnalyticsEventHashMap()));
        }
    }

    /**
     * 将每个上报配置记录的曝光数据交给上报器
     */
    public void flushAll() {
        if (batches.isEmpty()) {
            return;
        }

        // 没有上报器时不上报
        ExposeReporter reporter = BigDataReporter2.getReporter();
        // Returning here without clearing keeps the batches until a reporter is set.
        if (reporter == null) {
            return;
        }

        Set<Map.Entry<BigDataReporter2, ExposeBatch>> entrySet = batches.entrySet();
        // One formatted time serves the whole flush and becomes the JSON key of each batch's
        // once-expose payload.
        String oid = ExposeUtils.formatTime(System.currentTimeMillis());
        for (Map.Entry<BigDataReporter2, ExposeBatch> entry : entrySet) {
            BigDataReporter2 bigDataReporter2 = entry.getKey();
            ExposeBatch batch = entry.getValue();
            if (bigDataReporter2 == null || batch == null) {
                continue;
            }

            batch.reportOnceExpose(oid, reporter);
            batch.reportAnalytics(reporter);
        }
        // Cleared after every batch has been handed over, so each entry is reported at most once.
        batches.clear();
    }
}
