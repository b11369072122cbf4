package com.vivo.mirafen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities through the lifecycle callbacks and keeps the one on top (the
 * last resumed), weakly, so code without an activity of its own can show UI over it.
 */
public class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {
    private static final AppForegroundMonitor INSTANCE = new AppForegroundMonitor();

    private WeakReference<Activity> topActivity;
    private boolean registered;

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

    /** The activity resumed last and not yet destroyed; null when there is none. */
    public Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (getTopActivity() == activity) {
            topActivity = null;
        }
    }
}
