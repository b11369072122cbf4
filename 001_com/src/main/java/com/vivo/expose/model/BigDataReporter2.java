/*
 * Describes one report configuration: a page id, a source tag, an optional analytics event and two
 * optional parameter maps. ExposeRecorder groups exposures by it, and ExposeBatch reads it at
 * flush. The static reporter and listener are shared hooks. With no reporter set, flushAll keeps
 * its batches, and with no listener set, recordExpose skips the callback.
 */
package com.vivo.expose.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import app.expose.ExposeLog;

public final class BigDataReporter2 {
    private static ExposeReporter reporter;
    private static ExposeCallback exposeListener;

    private @NonNull
    String pageId;
    private String sourceTag;

    private @Nullable
    HashMap<String, String> extraParams;
    private @Nullable
    HashMap<String, String> analyticsParams;
    private @Nullable
    AnalyticsEvent analyticsEvent;


    public BigDataReporter2(@NonNull String pageId) {
        this(pageId, null, null, null, null);
    }

    /** The reporter config of one report kind: its page, source tag, analytics event and params. */
    public static BigDataReporter2 fromExposeInfo(@NonNull ExposeInfo info) {
        // A null page id becomes an empty string, so the non-null pageId field holds and hasData
        // treats the page id as absent.
        String pageId = info.getPageId() == null ? "" : info.getPageId();
        return new BigDataReporter2(pageId, info.getSourceTag(), info.getAnalyticsEvent(),
                info.getExtraParams(), info.getAnalyticsParams());
    }

    public static ExposeCallback getExposeListener() {
        return exposeListener;
    }

    public static BigDataReporter2 getDefaultConfig() {
        return null;
    }

    public static ExposeReporter getReporter() {
        return reporter;
    }

    public static void setExposeListener(ExposeCallback exposeListener) {
        BigDataReporter2.exposeListener = exposeListener;
    }

    public static void setReporter(ExposeReporter reporter) {
        BigDataReporter2.reporter = reporter;
    }

    public @Nullable
    AnalyticsEvent getAnalyticsEvent() {
        return analyticsEvent;
    }

    public @Nullable
    HashMap<String, String> getAnalyticsParams() {
        return analyticsParams;
    }

    public @Nullable
    HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    /**
     * Returns a label only when logging flags are on. With debug on and an event set, it returns
     * the event key. Otherwise, with logging on, it returns the first non-empty of pageId and
     * sourceTag, else "EMPTY". With both flags off it returns null. Example: debug off, logging
     * on, pageId "" and sourceTag "s" gives "s".
     */
    public String getExposeKey() {
        if (ExposeLog.exposeDebugEnabled) {
            if (analyticsEvent != null) {
                return analyticsEvent.getKey();
            }
        }

        if (ExposeLog.exposeLogEnabled) {
            if (!TextUtils.isEmpty(pageId)) {
                return pageId;
            }
            if (!TextUtils.isEmpty(sourceTag)) {
                return sourceTag;
            }
            return "EMPTY";
        }

        return null;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public String getPageId() {
        return pageId;
    }

    /**
     * True when pageId is non-empty or an event is set; a sourceTag alone does not count.
     */
    public boolean hasData() {
        return !TextUtils.isEmpty(pageId) || analyticsEvent != null;
    }

    /**
     * Replaces any event in place and returns this for chaining. ExposeBatch reads the event at
     * flush time, so a call made before flushAll changes what is reported.
     */
    public BigDataReporter2 withAnalytics(@NonNull String key, @NonNull String name) {
        this.analyticsEvent = new AnalyticsEvent(key, name);
        return this;
    }

    private BigDataReporter2(@NonNull String pageId, @Nullable String sourceTag,
                             @Nullable AnalyticsEvent analyticsEvent,
                             @Nullable HashMap<String, String> extraParams,
                             @Nullable HashMap<String, String> analyticsParams) {
        this.pageId = pageId;
        this.sourceTag = sourceTag;
        // Both maps are copied, so later changes to the caller's maps do not reach the reports.
        this.extraParams = extraParams == null ? null : new HashMap<>(extraParams);
        this.analyticsParams = analyticsParams != null ? new HashMap<>(analyticsParams) : null;
        this.analyticsEvent = analyticsEvent;
    }
}
