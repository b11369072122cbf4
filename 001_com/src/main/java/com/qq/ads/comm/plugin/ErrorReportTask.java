/*
 * Sends one stack trace through the manager's two stack filters, at most once per recorded key. It
 * stops when reportedCounts already holds the key, and otherwise runs the secondary filter
 * whatever the primary filter returned.
 */
package com.qq.ads.comm.plugin;

class ErrorReportTask implements Runnable {
    final AdPluginManager manager;
    final String key;
    final StackTraceElement[] elements;
    final AdType adType;

    ErrorReportTask(AdPluginManager holder, String code, StackTraceElement[] stackTrace,
                           AdType targetClass) {
        manager = holder;
        key = code;
        elements = stackTrace;
        adType = targetClass;
    }

    @Override
    public void run() {
        if (manager.reportedCounts.containsKey(key)) {
            return;
        }
        int reportCount = manager.primaryHandler.filter(elements, key, adType);
        // A negative result is not stored, so a later task may process the same key again.
        if (reportCount > -1) {
            manager.reportedCounts.put(key, reportCount);
        }
        manager.secondaryHandler.filter(elements, key, adType);
    }
}
