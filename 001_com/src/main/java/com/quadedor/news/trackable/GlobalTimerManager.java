/*
 * Measures how long a view stays visible and shows that time on debug text views, when they are
 * set, and on a debug layer. A caller reports visibility through onViewVisibilityChanged. Becoming
 * visible records the view and restarts a single-thread scheduler that recomputes elapsed time
 * every 100 ms. Becoming hidden stops the timer, but only if the hidden view is the one being
 * tracked. Elapsed time lives in fields written on the scheduler thread, and every UI update is
 * posted to a main-looper Handler. Stopping saves the run as lastElapsedMillis, shows it as the
 * last stay and resets the timer display.
 */
package com.quadedor.news.trackable;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.log4.LogUtil2;
import com.quadedor.news.debug.KNDebugLayer;
import com.quadedor.news.utils.PlaybackRestrictionPolicy;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GlobalTimerManager {
    private static final String TAG = "GlobalTimerManager";

    /**
     * Holds the single shared instance, created lazily by getInstance.
     */
    @SuppressLint("StaticFieldLeak")
    private static GlobalTimerManager instance;

    /**
     * Recreated in startTimer whenever it is null or shut down, because stopTimer shuts it down
     * and a shut-down executor accepts no new tasks.
     */
    private ScheduledExecutorService scheduler;
    private Handler handler;

    private TextView timerText;
    private TextView visibilityText;
    private TextView lastStayText;

    private long startTime = 0;
    private boolean running = false;
    private long elapsedMillis = 0;
    private long lastElapsedMillis = 0;

    private View visibleView;

    private GlobalTimerManager() {
        // Ticks run on the scheduler thread, so every view update is posted here to run on the
        // main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static GlobalTimerManager getInstance() {
        if (instance == null) {
            synchronized (GlobalTimerManager.class) {
                if (instance == null) {
                    instance = new GlobalTimerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Posts a reset of the timer label to zero and reports the debug layer as not exposed, passing
     * the lastElapsedMillis saved just before.
     */
    private void resetDisplay() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (timerText != null) {
                    timerText.setText("计时: 0.0秒");
                }
                // The debug layer is not updated while playback is restricted, or before any view
                // has been tracked.
                if (visibleView != null && !PlaybackRestrictionPolicy.isPlaybackRestricted()) {
                    KNDebugLayer.getInstance().setExposeStatus(visibleView.getContext(), false, 0, lastElapsedMillis);
                }
            }
        });
    }

    private void showLastStay(final long lastStay) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (lastStayText != null) {
                    // Splits milliseconds into whole seconds and one tenths digit; for example
                    // 12,345 ms gives 12 and 3, shown as 12.3.
                    long seconds = lastStay / 1000;
                    long tenths = (lastStay % 1000) / 100;
                    String text = String.format(Locale.getDefault(), "上次停留时长: %d.%d秒", seconds, tenths);
                    lastStayText.setText(text);
                }
            }
        });
    }

    @SuppressLint("DiscouragedApi")
    private void startTimer() {
        // Any previous run is ended first, so a second visible event shows the earlier run as the
        // last stay and then counts from zero.
        stopTimer();

        // running must be true before the first tick is scheduled, since updateTimer returns at
        // once while it is false.
        running = true;
        startTime = System.currentTimeMillis();
        elapsedMillis = 0;

        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        // With an initial delay of 0 the first tick runs immediately, and each later tick starts
        // 100 ms after the previous one finishes.
        scheduler.scheduleWithFixedDelay(() -> {
            updateTimer();
        }, 0, 100, TimeUnit.MILLISECONDS);

        LogUtil2.debug(TAG, "Global timer started");
    }

    private void stopTimer() {
        // Returns early when no run is active, so a repeated hide does not overwrite
        // lastElapsedMillis.
        if (!running)
            return;
        running = false;

        if (scheduler != null && !scheduler.isShutdown()) {
            // Shutting down stops further scheduled ticks; startTimer builds a new executor on the
            // next start.
            scheduler.shutdown();
        }

        // elapsedMillis holds the value from the last tick, so the saved stay can trail the real
        // stay by about one tick interval.
        lastElapsedMillis = elapsedMillis;

        showLastStay(lastElapsedMillis);

        resetDisplay();

        LogUtil2.debug(TAG, "Global timer stopped");
    }

    private void showVisibility(final boolean isVisible) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (visibilityText != null) {
                    String status = isVisible ? "双列View可见" : "双列View不可见";
                    visibilityText.setText(status);
                }
            }
        });
    }

    private void updateTimer() {
        if (!running)
            return;

        // Each tick measures against the wall-clock startTime instead of adding 100 ms, so late
        // ticks do not make the count drift.
        elapsedMillis = System.currentTimeMillis() - startTime;

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (timerText != null) {
                    // The posted code reads the field when it runs on the main thread, so it may
                    // show a value newer than the one this tick computed.
                    long seconds = elapsedMillis / 1000;
                    long tenths = (elapsedMillis % 1000) / 100;
                    String text = String.format(Locale.getDefault(), "计时: %d.%d秒", seconds, tenths);
                    timerText.setText(text);
                }
                if (visibleView != null && !PlaybackRestrictionPolicy.isPlaybackRestricted()) {
                    KNDebugLayer.getInstance().setExposeStatus(visibleView.getContext(), true, elapsedMillis, lastElapsedMillis);
                }
            }
        });
    }

    /**
     * A visible event always switches tracking to the new view, and a hidden event for any other
     * view is ignored. For example, A visible, then B visible, then A hidden leaves B's timer
     * running.
     */
    public void onViewVisibilityChanged(View view, boolean isVisible) {
        LogUtil2.debug(TAG, "onViewVisibilityChanged view=" + view + " isVisible=" + isVisible);

        if (isVisible) {
            visibleView = view;
            startTimer();
        } else {
            if (visibleView == view) {
                stopTimer();
            }
        }

        // The visibility text changes only for the tracked view; after a hide, visibleView still
        // refers to it, so "not visible" is shown.
        if (visibleView == view) {
            showVisibility(isVisible);
        }
    }
}
