/*
 * Tracks whether a view is actually exposed on screen and reports each change to a listener and,
 * unless playback is restricted, to the global timer manager. Checks run every 300 ms on one
 * background thread and also on view, window and lifecycle callbacks. Each check combines window
 * visibility, a foreground test, the view's on-screen rect and the host state, and posts any
 * change to the main thread. With a LifecycleOwner the host counts only while RESUMED, and
 * lifecycle events start and stop polling. Without one, a change of the top task's package marks
 * the host as backgrounded until onHostVisibilityChanged(true).
 */
package com.quadedor.news.trackable;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.utils.PlaybackRestrictionPolicy;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;

public class TrackableExposeHelper {

    private final View targetView;
    /**
     * Null selects the package-comparison mode in checkExposure and skips all lifecycle wiring.
     */
    @Nullable
    private final LifecycleOwner lifecycleOwner;
    /**
     * isVisibleNow is the latest computed state; notifiedVisible is the last state actually
     * delivered, so listeners see each change once.
     */
    private boolean isVisibleNow = false;
    private boolean notifiedVisible = false;
    private boolean windowVisible = true;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScheduledThreadPoolExecutor executor;
    private VisibilityListener visibilityListener;

    private final AtomicInteger runningCount = new AtomicInteger(0);
    private final Rect visibleRect = new Rect();
    /**
     * Cleared when the top package changes in the owner-less mode and set again only by
     * onHostVisibilityChanged(true).
     */
    private boolean foregroundValid = true;
    private DefaultLifecycleObserver lifecycleObserver;
    /**
     * Package seen on the first owner-less check; later checks compare against it.
     */
    private String lastTopPackage;
    private static ActivityManager activityManager;
    private boolean limitToTop;
    /**
     * With limitToTop, the view counts only if its visible top, in getGlobalVisibleRect
     * coordinates, is at most topLimit.
     */
    private float topLimit;

    /**
     * Called on the main thread with the new exposure state, once per delivered change.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);

        default String getTag() {
            return null;
        }

    }

    /**
     * The observer is added at once. LifecycleRegistry replays events up to the owner's current
     * state, so an owner that has already started triggers onStart, and polling begins before
     * attach.
     */
    public TrackableExposeHelper(View view, LifecycleOwner lifecycleOwner, boolean limitToTop, float topLimit) {
        this.targetView = view;
        this.lifecycleOwner = lifecycleOwner;
        this.limitToTop = limitToTop;
        this.topLimit = topLimit;

        if (lifecycleOwner != null) {
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            lifecycleObserver = new DefaultLifecycleObserver() {
                @Override
                public void onStop(@NonNull LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onStop(owner);
                    // Refreshing before stopping lets the last check, now outside RESUMED, report
                    // the view as hidden.
                    refreshVisibility(); // 立即刷新可见性
                    pausePolling();
                }

                @Override
                public void onPause(@NonNull LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onPause(owner);
                    // 刷新一次可见性
                    refreshVisibility();
                }

                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onDestroy(owner);
                    // Unregisters itself when the owner is destroyed, so no later lifecycle event
                    // restarts polling.
                    owner.getLifecycle().removeObserver(this);
                    pausePolling();
                }

                @Override
                public void onStart(@NonNull LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onStart(owner);
                    resumePolling(); // 页面前台时恢复轮询
                }

                @Override
                public void onResume(@NonNull LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onResume(owner);
                    // 刷新一次可见性
                    refreshVisibility();
                }
            };

            lifecycle.addObserver(lifecycleObserver);
        }
    }

    private void refreshVisibility() {
        checkExposure();
    }

    private void resumePolling() {
        startPolling();
    }

    private void pausePolling() {
        stopPolling();
    }

    /**
     * Runs on the polling thread or on the calling thread. Catching every Throwable matters on the
     * executor, because a periodic task that throws is not run again.
     */
    private void checkExposure() {
        try {
            if (!isEnabled()) {
                return;
            }

            boolean currentVisible = false;
            boolean isHostValid = false;

            if (lifecycleOwner != null) {
                // During onPause the registry state is already STARTED, so the refresh there
                // reports the view as hidden.
                isHostValid = lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
            } else {
                // 验证当前是否出于前台包名
                String pkg = getTopPackageName();
                // The first package seen becomes the reference. If a check first sees A and later
                // sees B, foregroundValid drops, polling stops, and the view stays hidden until
                // onHostVisibilityChanged(true).
                if (lastTopPackage == null) {
                    lastTopPackage = pkg;
                }

                if (!TextUtils.equals(pkg, lastTopPackage)) {
                    foregroundValid = false;
                    pausePolling();
                }

                // In this mode host validity rests on foregroundValid instead.
                isHostValid = true;
            }

            currentVisible = windowVisible && foregroundValid && isViewVisible() && isHostValid;

            // Only changes are posted; the main-thread step compares again against
            // notifiedVisible.
            if (currentVisible != isVisibleNow) {
                isVisibleNow = currentVisible;
                mainHandler.post(this::notifyVisibilityOnMain);
            }

            // Without an owner only attach or onHostVisibilityChanged(true) restarts polling, so a
            // hidden view without window focus stops the timer until then.
            if (lifecycleOwner == null && !currentVisible && !targetView.hasWindowFocus()) {
                pausePolling();
            }

        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
        }
    }

    /**
     * Returns the package of the top activity in the first running task, or null when the service,
     * task or activity is missing or the call throws; the ActivityManager is looked up once and
     * cached in a static field.
     */
    public static String getTopPackageName() {
        try {
            if (activityManager == null) {
                Context appContext = AppContextHolder.getAppContext();
                activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            }

            if (activityManager == null) {
                LogUtil2.warn("TrackableExposeHelper", "ActivityManager is null");
                return null;
            }
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (runningTasks != null && !runningTasks.isEmpty() &&
                    runningTasks.get(0).topActivity != null) {
                return runningTasks.get(0).topActivity.getPackageName();
            } else {
                LogUtil2.warn("TrackableExposeHelper", "No running tasks found or topActivity is null");
                return null;
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
            return null;
        }
    }

    /**
     * Read on every check, so turning the flag off makes checks return early, though an executor
     * already running keeps its schedule.
     */
    private static boolean isEnabled() {
        return StrategyConfigManager.getInstance().isKxkDoubleColumnDurationCheck();
    }

    /**
     * A width under 100 px fails; left 20 and right 110 give 90. With limitToTop and topLimit 500,
     * a top of 520 fails and 480 passes. Any exception counts as large enough.
     */
    private boolean isRectLargeEnough(Rect rect) {
        try {
            int visibleWidth = Math.abs(rect.right - rect.left);

            if (visibleWidth < 100) {
                return false;
            }

            if (limitToTop) {
                return !(rect.top > topLimit);
            }
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }

        return true;
    }

    /**
     * Cheap flag checks run first; getGlobalVisibleRect returns false when the view is entirely
     * clipped, and an empty rect is treated the same way.
     */
    private boolean isViewVisible() {
        long startTime = System.currentTimeMillis();
        if (!targetView.isAttachedToWindow()) {
            return false;
        }
        if (targetView.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (!targetView.isShown()) {
            return false;
        }
        visibleRect.setEmpty();
        if (!targetView.getGlobalVisibleRect(visibleRect) || visibleRect.isEmpty()) {
            return false;
        }

        return isRectLargeEnough(visibleRect);
    }

    private void notifyVisibilityOnMain() {
        notifyVisibilityChanged();
    }

    /**
     * Raises runningCount while the task runs and lowers it in finally even if the task throws.
     */
    private void runTracked(Runnable runnable) {
        try {
            runningCount.incrementAndGet();
            runnable.run();
        } finally {
            runningCount.decrementAndGet();
        }
    }

    private void notifyVisibilityChanged() {
        try {
            LogUtil2.debug("TrackableExposeHelper", "[notifyVisibilityChanged] " +
                    "isVisible=" + isVisibleNow);
            // True when the booleans differ. Because this reads the current isVisibleNow, a show
            // and a hide posted back to back may both find nothing to deliver.
            if (notifiedVisible ^ isVisibleNow) {
                notifiedVisible = isVisibleNow;
                if (visibilityListener != null) {
                    visibilityListener.onVisibilityChanged(isVisibleNow);
                }
                // The listener is always told; the global timer only while playback is not
                // restricted.
                if (!PlaybackRestrictionPolicy.isPlaybackRestricted()) {
                    GlobalTimerManager
                            .getInstance()
                            .onViewVisibilityChanged(targetView, isVisibleNow);
                }
            }
        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
        }
    }

    private void startPolling() {
        if (!isEnabled()) {
            return;
        }

        try {
            // A shut-down executor cannot be reused, so a new single-thread one is made after
            // every stopPolling.
            if (executor == null || executor.isShutdown()) {
                executor = new ScheduledThreadPoolExecutor(1,
                        new ThreadFactory() {
                            private final AtomicInteger counter = new AtomicInteger(1);

                            @Override
                            public Thread newThread(Runnable r) {
                                return new Thread(r,
                                        "TrackableExposeHelper exec #" + counter.getAndIncrement());
                            }
                        });
            }
            // Dropping the previously scheduled check keeps repeated starts on a live executor to
            // one schedule; checks begin at once and repeat 300 ms after each one finishes.
            executor.getQueue().clear(); // 清空旧任务
            executor.scheduleWithFixedDelay(
                    wrapTracked(this::checkExposure),
                    0,
                    300L,
                    TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
        }
    }

    private void stopPolling() {
        try {
            // Under the executor's default policy, shutdown cancels the periodic check; a check
            // already running finishes.
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
            }
        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
        }
    }

    private Runnable wrapTracked(Runnable runnable) {
        return () -> runTracked(runnable);
    }

    public void onAttachedToWindow() {
        LogUtil2.debug("TrackableExposeHelper", "[onAttachedToWindow]");
        try {
            // Polling starts even while the owner is not resumed; checks then report hidden until
            // it is.
            startPolling();

            // LifecycleRegistry 不会重复添加同一观察者
            if (lifecycleOwner != null && lifecycleObserver != null) {
                // Re-adding replays lifecycle events up to the current state, so a resumed owner
                // calls startPolling again; the queue clear in startPolling keeps it to one
                // schedule.
                lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
            }

        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
        }
    }

    public void onDetachedFromWindow() {
        LogUtil2.debug("TrackableExposeHelper", "[onDetachedFromWindow]");
        try {
            stopPolling();
            // A detached view is no longer polled, so the hide notice is posted here.
            if (isVisibleNow && isEnabled()) {
                isVisibleNow = false;
                mainHandler.post(this::notifyVisibilityChanged);
            }

            // Removed here and re-added in onAttachedToWindow, so a detached view gets no
            // lifecycle-driven polling.
            if (lifecycleOwner != null && lifecycleObserver != null) {
                lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
            }

        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
        }
    }

    public void onFinishTemporaryDetach() {
        LogUtil2.debug("TrackableExposeHelper", "[onFinishTemporaryDetach]");
        refreshVisibility();
    }

    public void onStartTemporaryDetach() {
        LogUtil2.debug("TrackableExposeHelper", "[onStartTemporaryDetach]");
        refreshVisibility();
    }

    public void onVisibilityChanged(View changedView, int visibility) {
        LogUtil2.debug("TrackableExposeHelper", "[onVisibilityChanged] visibility=" + visibility);
        refreshVisibility();
    }

    public void onHostVisibilityChanged(boolean isForeground) {
        if (!isEnabled()) {
            return;
        }
        // Only helpers built without a LifecycleOwner use this signal.
        if (lifecycleOwner != null) {
            return;
        }
        // 无生命周期宿主时，由外部通知前后台切换
        if (isForeground) {
            // Foreground clears the package-change block, replaces the executor with a fresh one,
            // and records the current top package as the new reference; background only triggers a
            // check.
            foregroundValid = true;
            this.pausePolling();
            this.startPolling();
            lastTopPackage = getTopPackageName();
        }
        refreshVisibility();
    }

    public void onWindowVisibilityChanged(int visibility) {
        LogUtil2.debug("TrackableExposeHelper", "[onWindowVisibilityChanged] isVisible=" + (visibility == View.VISIBLE));
        // Stored flag is ANDed into every later check; it does not start or stop polling.
        windowVisible = (visibility == View.VISIBLE);
        refreshVisibility();
    }

    /**
     * Read on the main thread when changes are delivered; while it is null only the global timer
     * is told.
     */
    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

}
