/*
 * Times main-thread work from the lines it receives as a Printer, in Looper logging format. A line
 * starting with '>' marks a dispatch start and '<' its end. A start tells the host, then posts
 * timeoutTask after timeoutMs (default 5000). An end reports durations above thresholdMs (default
 * 2000), tells the host the dispatch ended and cancels the timeout. If the timeout fires first, it
 * reports the block and the end itself, and timedOut makes the later '<' a no-op. Listener calls
 * are always posted to the MainThread2 handler, never made inside println.
 */
package com.qq.ads.comm.plugin;

import android.util.Printer;

public class MainLooperMonitor implements Printer {

    private final HostContext owner;   // 保存外部容器
    private final BlockListener listener;

    private long thresholdMs = 2000L;
    private long lastStartTime = 0;
    private boolean started = false;
    private boolean markerEnabled = false;
    // 超时时间设置
    private long timeoutMs = 5000L;
    /**
     * volatile so the flag written by timeoutTask is visible to the thread that next calls
     * println.
     */
    private volatile boolean timedOut = false;
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            long endTime = System.currentTimeMillis();
            notifyBlock(lastStartTime, endTime,
                    endTime - lastStartTime);
            dispatchTimeout();
        }
    };

    public interface BlockListener {
        void onBlock(long startTime, long endTime, long durationMs);
    }

    private void dispatchTimeout() {
        HostContext host = owner;
        if (host != null && host.getDispatchCallback() != null) {
            host.getDispatchCallback().onDispatchEnd();
        }
    }

    private void dispatchStart() {
        HostContext host = owner;
        if (host != null && host.getDispatchCallback() != null) {
            host.getDispatchCallback().onDispatchStart();
        }
    }

    // 设置超时时间
    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setThresholdMs(long thresholdMs) {
        this.thresholdMs = thresholdMs;
    }

    public MainLooperMonitor(BlockListener listener, HostContext owner) {
        this.listener = listener;
        this.owner = owner;
    }

    @Override
    public void println(final String msg) {
        // 转发给原始打印器
        Printer originalPrinter = owner.getOriginalPrinter();
        // The check against this stops the monitor from calling itself forever when it is also the
        // saved original printer.
        if (originalPrinter != null && originalPrinter != this) {
            originalPrinter.println(msg);
        }

        if (msg == null || msg.isEmpty()) return;

        // The format is decided from the first non-empty line only; if that line starts with
        // neither marker, timing stays off for good.
        if (!started) {
            markerEnabled = msg.charAt(0) == '>' || msg.charAt(0) == '<';
            started = true;
        }
        if (markerEnabled) onMarker(msg.charAt(0) == '>');
    }

    private void onMarker(boolean isStart) {
        if (isStart) {
            timedOut = false;
            lastStartTime = System.currentTimeMillis();
            // 主线程开始执行任务通知容器
            dispatchStart();
            MainThread2.getHandler().postDelayed(timeoutTask, timeoutMs);
        } else {
            // Example with the defaults: a 7000 ms message fires timeoutTask at 5000 ms, which
            // reports about 5000 ms and ends the dispatch; at '<' the flag returns early, so
            // nothing is reported twice.
            if (timedOut) return;
            long now = System.currentTimeMillis();
            long duration = now - lastStartTime;
            // With thresholdMs 2000, a 2500 ms message is reported and an 1800 ms one only ends
            // the dispatch.
            if (duration > thresholdMs) {
                notifyBlock(lastStartTime, now, duration);
            }
            dispatchTimeout();
            MainThread2.getHandler().removeCallbacks(timeoutTask);
        }
    }

    private void notifyBlock(final long start, final long end, final long dur) {
        MainThread2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onBlock(start, end, dur);
            }
        });
    }
}
