/*
 * Uploads one stack trace through the manager's two reporters, skipping keys already in
 * reportedCounts. The secondary reporter runs even when the primary one returns a negative count.
 */
package com.qq.ads.comm.plugin;

class ErrorUploadTask implements Runnable {
    final AdPluginManager manager;
    final String key;
    final StackTraceElement[] elements;
    final AdType adType;

    ErrorUploadTask(AdPluginManager holder, String code, StackTraceElement[] stackTrace, AdType targetClass) {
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
        int uploadCount = manager.primaryReporter.report(elements, key, adType);
        // Only a count of 0 or more marks the key as done for later tasks.
        if (uploadCount > -1) {
            manager.reportedCounts.put(key, uploadCount);
        }
        manager.secondaryReporter.report(elements, key, adType);
    }
}
