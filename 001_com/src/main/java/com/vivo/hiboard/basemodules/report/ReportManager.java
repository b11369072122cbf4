package com.vivo.hiboard.basemodules.report;

import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2;

import java.util.Map;

/**
 * Report entry of the older hiboard code. The first int of every call is the event level
 * (LEVEL_ZERO / LEVEL_ONE); the forms that also take an action type carry an "a|b|c|d" trace id and
 * go out as trace events, the forms without one ("n|035" ids) as single events. All of them are
 * handed to BigDataReporter.
 */
public class ReportManager {
    public static final int LEVEL_ZERO = 0;
    public static final int LEVEL_ONE = 1;
    /** Origin reported for a page opened by a link (data uri) rather than from the board or the card store. */
    public static final String ORIGIN_FROM_URI = "2";

    private static volatile ReportManager sInstance;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        if (sInstance == null) {
            synchronized (ReportManager.class) {
                if (sInstance == null) {
                    sInstance = new ReportManager();
                }
            }
        }
        return sInstance;
    }

    /** A user action on a news item ("11": shared), with the page it was taken on. */
    public void reportAction(String action, String newsId, int page) {
        BigDataReporter2.getInstance().reportNewsAction(null, action, newsId, page, "", 0, 0, null);
    }

    /** Single event. */
    public void reportEvent(int level, String eventId, Map<String, String> params) {
        BigDataReporter.getInstance().reportEvent(level, eventId, params);
    }

    /** Trace event. */
    public void reportEvent(int level, int actionType, String eventId, Map<String, String> params) {
        BigDataReporter.getInstance().reportEvent(level, actionType, eventId, params);
    }

    /** Single event. */
    public void report(int level, String eventId, Map<String, String> params) {
        reportEvent(level, eventId, params);
    }

    /** Trace event. */
    public void report(int level, int actionType, String eventId, Map<String, String> params) {
        reportEvent(level, actionType, eventId, params);
    }

    public void reportTraceEvent(int level, int actionType, String eventId, Map<String, String> params) {
        reportEvent(level, actionType, eventId, params);
    }

    public void reportSingleEvent(int level, String eventId, Map<String, String> params) {
        reportEvent(level, eventId, params);
    }

    /** One event sent on its own; with an action type it is a trace event. */
    public void reportSingleEvent(int level, int actionType, String eventId, Map<String, String> params) {
        BigDataReporter.getInstance().reportSingleEvent(level, actionType, eventId, params);
    }

    public void reportSingle(int level, String eventId, Map<String, String> params) {
        reportEvent(level, eventId, params);
    }

    public void reportClickEvent(int level, int actionType, String eventId, Map<String, String> params) {
        reportEvent(level, actionType, eventId, params);
    }

    public void reportExposeEvent(int level, int actionType, String eventId, Map<String, String> params) {
        reportEvent(level, actionType, eventId, params);
    }

    public void reportDirect(int level, int actionType, String eventId, Map<String, String> params) {
        reportEvent(level, actionType, eventId, params);
    }

    /** Event of the news list on WLAN (single event). */
    public void reportWlanEvent(int level, String eventId, Map<String, String> params) {
        reportEvent(level, eventId, params);
    }

    public void reportWlanTraceEvent(int level, int actionType, String eventId, Map<String, String> params) {
        reportEvent(level, actionType, eventId, params);
    }

    public void reportMainEvent(int level, String eventId, Map<String, String> params) {
        reportEvent(level, eventId, params);
    }

    public void reportDetail(int level, String eventId, Map<String, String> params) {
        reportEvent(level, eventId, params);
    }

    public void reportException(int level, String eventId, Map<String, String> params) {
        reportEvent(level, eventId, params);
    }

    public void reportExceptionEvent(int level, String eventId, Map<String, String> params) {
        reportEvent(level, eventId, params);
    }

    /** Single event with its duration in milliseconds. */
    public void reportDuration(int level, String eventId, Map<String, String> params, long duration) {
        BigDataReporter.getInstance().reportEventWithDuration(level, eventId, params, duration);
    }

    /**
     * "Update all" on the card update page, with the card types joined by ",". Its event id is not
     * known, so nothing is sent.
     */
    public void reportUpdateAll(String cardTypes) {
    }
}
