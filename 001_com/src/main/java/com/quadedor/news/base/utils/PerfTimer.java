/*
 * Times a staged operation with four timestamps (start, stage 1, stage 2 and end) and reports the
 * spans between them and the total. Each mark reads the clock on the calling thread but stores the
 * value on the main thread, in a ThreadLocal record. The getters therefore see real values only on
 * the main thread. Any other thread gets 0, unless reset was called on that thread. startTiming
 * must run first, because it creates the record, and marks made before it are dropped.
 */
package com.quadedor.news.base.utils;

import android.os.Handler;
import android.os.Looper;

public class PerfTimer {

    private static class TimeRecord {
        long startTime;   // 开始时间
        long stage1Time;  // 第一阶段结束时间
        long stage2Time;  // 第二阶段开始时间
        long endTime;     // 结束时间
    }

    private static PerfTimer instance;
    private ThreadLocal<TimeRecord> threadRecord = new ThreadLocal<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PerfTimer() {
        // 私有构造函数，禁止外部实例化
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            // The value lands later, so a getter called right after a mark made off the main
            // thread can still see the old value.
            mainHandler.post(task);
        }
    }

    public static synchronized PerfTimer getInstance() {
        if (instance == null) {
            instance = new PerfTimer();
        }
        return instance;
    }

    private void setEndTime(long t) {
        TimeRecord r = threadRecord.get();
        if (r != null) r.endTime = t;
    }

    private void setStage1Time(long t) {
        TimeRecord r = threadRecord.get();
        if (r != null) r.stage1Time = t;
    }

    private void setStage2Time(long t) {
        TimeRecord r = threadRecord.get();
        if (r != null) r.stage2Time = t;
    }

    /**
     * Installs a fresh record, so stage and end times left from an earlier run read as 0 before
     * the new start is stored.
     */
    private static void restart(long startTime) {
        PerfTimer.getInstance().reset();
        PerfTimer.getInstance().setStartTime(startTime);
    }

    public long getStage2Duration() {
        TimeRecord r = threadRecord.get();
        return r == null ? 0 : r.endTime - r.stage2Time;
    }

    public long getStage1Duration() {
        TimeRecord r = threadRecord.get();
        return r == null ? 0 : r.stage1Time - r.startTime;
    }

    /**
     * Covers the gap from the stage 1 mark to the stage 2 mark, not the span to the end.
     */
    public long getLastStageDuration() {
        TimeRecord r = threadRecord.get();
        return r == null ? 0 : r.stage2Time - r.stage1Time;
    }

    public long getTotalDuration() {
        TimeRecord r = threadRecord.get();
        return r == null ? 0 : r.endTime - r.startTime;
    }

    public void markEnd() {
        final long t = System.currentTimeMillis();
        runOnMain(() -> setEndTime(t));
    }

    public void setStartTime(long startTime) {
        TimeRecord r = threadRecord.get();
        if (r != null) r.startTime = startTime;
    }

    public void markStage1() {
        final long t = System.currentTimeMillis();
        runOnMain(() -> setStage1Time(t));
    }

    public void markStage2() {
        final long t = System.currentTimeMillis();
        runOnMain(() -> setStage2Time(t));
    }

    public void startTiming() {
        final long t = System.currentTimeMillis();
        runOnMain(() -> restart(t));
    }

    public void reset() {
        threadRecord.set(new TimeRecord());
    }
}
