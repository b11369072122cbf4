package com.vivo.mirafen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities through the lifecycle callbacks and keeps the one on top (the
 * last resumed), weakly, so code without an activity of its own can show UI over it.
 */
public class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {
    private static final AppForegroundMonitor INSTANCE = new AppForegroundMonitor();

    private WeakReference<Activity> topActivity;
    private boolean registered;
    private int startedCount;
    private int activityCount;
    private final CopyOnWriteArrayList<ForegroundListener> listeners = new CopyOnWriteArrayList<>();

    /** Told when the app's first activity starts (front) and when its last one stops (back). */
    public interface ForegroundListener {
        void onFront();

        void onBack();
    }

    public static AppForegroundMonitor getInstance() {
        return INSTANCE;
    }

    /** Registers the callbacks once; later calls do nothing. */
    public static void init(Application application) {
        synchronized (INSTANCE) {
            if (INSTANCE.registered || application == null) {
                return;
            }
            application.registerActivityLifecycleCallbacks(INSTANCE);
            INSTANCE.registered = true;
        }
    }

    /** Same as {@link #init}: registers the callbacks once. */
    public static void register(Application application) {
        init(application);
    }

    public void addListener(ForegroundListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Whether at least one of the app's activities is started. */
    public boolean isForeground() {
        return startedCount > 0;
    }

    /** How many of the app's activities are created and not yet destroyed. */
    public int getActivityCount() {
        return activityCount;
    }

    /** The activity resumed last and not yet destroyed; null when there is none. */
    public Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    /**
     * Whether a page of the news module (an activity under com.vivo.mirafen.news or
     * com.vivo.hiboard.news that is not finishing) is the top activity while the app is started.
     */
    public boolean hasNewsPageForeground() {
        Activity top = getTopActivity();
        if (!isForeground() || top == null || top.isFinishing()) {
            return false;
        }
        String name = top.getClass().getName();
        return name.startsWith("com.vivo.mirafen.news.") || name.startsWith("com.vivo.hiboard.news.");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityCount++;
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            for (ForegroundListener listener : listeners) {
                listener.onFront();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
            if (startedCount == 0) {
                for (ForegroundListener listener : listeners) {
                    listener.onBack();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activityCount > 0) {
            activityCount--;
        }
        if (getTopActivity() == activity) {
            topActivity = null;
        }
    }
}
