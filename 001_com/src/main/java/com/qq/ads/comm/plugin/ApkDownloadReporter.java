/*
 * Builds download event reports for APK download tasks and sends them through ErrorReporter2.
 * Per-download statistics live in a static concurrent map keyed by the task key. An entry is
 * created on first lookup, and buildReport copies its source and count into each report. The
 * overloads differ only in what they add: two optional counts, a duration, extra JSON, or a plain
 * BizInfo with no task.
 */
package com.qq.ads.comm.plugin;

import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApkDownloadReporter {
    /**
     * Holds one ReportStats per non-empty key and is shared by all threads; getStats is the only
     * place that adds entries.
     */
    private static final Map<String, ReportStats> statsByKey = new ConcurrentHashMap();

    /**
     * Maps download error codes to report sub-codes. Codes 4 and 6 both give 302, and any unlisted
     * code, such as 5, gives 999.
     */
    private static int mapErrorCode(int from) {
        switch (from) {
            case 4:
                return 302;
            case 6:
                return 302;
            case 11:
                return 301;
            case 12:
                return 313;
            case 14:
                return 309;
            default:
                return 999;
        }
    }

    /**
     * A zero code is reported as 4001009 with no counts, and codes 7, 9 and 13 are not reported at
     * all. Every other code is reported as 4001006 with first count 3 and the mapped sub-code; for
     * example, 12 gives counts 3 and 313.
     */
    public static void reportDownloadError(int errorCode, ApkDownloadTask task) {
        if (errorCode == 0) {
            reportTaskWithCounts(4001009, task, 0, 0);
            return;
        }
        switch (errorCode) {
            case 13:
            case 7:
            case 9:
                break;
            default:
                reportTaskWithCounts(4001006, task, 3, mapErrorCode(errorCode));
        }
    }


    /**
     * An empty or null URL gets a fresh ReportStats that is not stored, so any change made to it
     * is lost.
     */
    public static ReportStats getStats(String url) {
        if (TextUtils.isEmpty(url)) {
            return new ReportStats();
        }
        ReportStats stats = statsByKey.get(url);
        if (stats == null) {
            stats = new ReportStats();
            statsByKey.put(url, stats);
        }
        return stats;
    }

    public static void reportDownload(int eventCode, ApkDownloadTask task, int count, int extraCount) {
        reportTaskWithExtra(eventCode, task, count, extraCount, null);
    }

    public static void reportTaskWithExtra(int eventCode, ApkDownloadTask task, int count, int extraCount, JsonBuilder extrasJson) {
        ReportBuilder report = buildReport(task);
        // Only positive counts are set on the report; zero or negative values are still passed to
        // ErrorReporter2 as separate arguments.
        if (count > 0) {
            report.setFirstCount(count);
        }
        if (extraCount > 0) {
            report.setSecondCount(extraCount);
        }
        ErrorReporter2.report(eventCode, report, count, extraCount, extrasJson);
    }

    public static void reportTaskWithDuration(int eventCode, ApkDownloadTask task, long startTime) {
        DurationReport report = new DurationReport(BizInfo.of(task.getBizData()));
        report.setSuccess(true);
        // A non-positive start time means no duration is set. Otherwise the duration is measured
        // on the elapsedRealtime clock, so startTime must come from that same clock.
        if (startTime > 0) {
            report.setDuration(SystemClock.elapsedRealtime() - startTime);
        }
        ErrorReporter2.report(eventCode, report);
    }

    private static ReportBuilder buildReport(ApkDownloadTask task) {
        ReportBuilder report = new ReportBuilder(BizInfo.of(task.getBizData()));
        ReportStats stats = getStats(task.getKey());
        report.setSource(stats.source);
        report.setCount(stats.count);
        return report;
    }

    public static void reportEvent(int eventCode, int count, int extraCount, BizInfo bizInfo) {
        ReportBuilder report = new ReportBuilder(bizInfo);
        report.setCount(count);
        report.setExtraCount(extraCount);
        ErrorReporter2.report(eventCode, report, count, extraCount, null);
    }

    public static void reportEventWithCount(int eventCode, int count, BizInfo bizInfo) {
        ReportBuilder report = new ReportBuilder(bizInfo);
        report.setCount(count);
        ErrorReporter2.report(eventCode, report, count, null);
    }

    public static void reportEventSimple(int eventCode, BizInfo bizInfo) {
        ErrorReporter2.report(eventCode, bizInfo);
    }

    public static void reportTask(int eventCode, ApkDownloadTask task) {
        reportTaskWithCount(eventCode, task, 0);
    }

    public static void reportTaskWithCount(int eventCode, ApkDownloadTask task, int count) {
        reportDownload(eventCode, task, count, 0);
    }

    public static void reportTaskWithCounts(int eventCode, ApkDownloadTask task, int count, int extraCount) {
        String key = task.getKey();
        ReportBuilder report = buildReport(task);
        ReportStats stats = getStats(key);
        // Only event 4001011 gets a duration, in wall-clock milliseconds since stats.startTime;
        // for example, a start of 1000 and a current time of 4500 give 3500.
        if (eventCode == 4001011 && stats.startTime > 0) {
            long duration = System.currentTimeMillis() - stats.startTime;
            report.setDuration(duration);
        }

        if (count > 0) {
            report.setFirstCount(count);
        }

        if (extraCount > 0) {
            report.setSecondCount(extraCount);
        }

        ErrorReporter2.report(eventCode, report, count, extraCount, null);
    }
}
