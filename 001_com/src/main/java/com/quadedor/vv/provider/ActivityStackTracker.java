/*
 * Tracks the process's activities through Application lifecycle callbacks, so other code can tell
 * whether any activity still exists. init makes the one instance. Its callbacks push activities on
 * create and start and add them on resume, then remove them on the matching destroy, stop and
 * pause. Only the created-activity stack is exposed; CancelWarmUpAction reads it to decide whether
 * the process may be killed.
 */
package com.quadedor.vv.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

final class ActivityStackTracker {
    /**
     * volatile, so the double-checked init publishes a fully built tracker to other threads.
     */
    private static volatile ActivityStackTracker instance;
    private final Queue<Activity> resumedActivities;
    /**
     * Stack is Vector-based, so each single push and remove call is synchronized.
     */
    private final Stack<Activity> startedActivities;
    @NonNull
    private final Stack<Activity> createdActivities;

    private ActivityStackTracker(Context context) {
        this.createdActivities = new Stack<>();
        this.startedActivities = new Stack<>();
        this.resumedActivities = new LinkedList<>();
        // Callbacks are registered only when the application context is an Application; otherwise
        // the stacks stay empty.
        if ((context = context.getApplicationContext()) instanceof Application) {
            Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
                    // The null check skips events that arrive before init has assigned the
                    // instance.
                    ActivityStackTracker stack = getInstance();
                    if (stack != null) {
                        stack.createdActivities.push(activity);
                    }
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    ActivityStackTracker stack = getInstance();
                    if (stack != null) {
                        // remove deletes by equality wherever the activity sits in the stack, not
                        // only at the top.
                        stack.createdActivities.remove(activity);
                    }
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    ActivityStackTracker stack = getInstance();
                    if (stack != null) {
                        stack.resumedActivities.remove(activity);
                    }
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    ActivityStackTracker stack = getInstance();
                    if (stack != null) {
                        // Queue order follows resume order, and a paused activity is removed
                        // wherever it is.
                        stack.resumedActivities.offer(activity);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    ActivityStackTracker stack = getInstance();
                    if (stack != null) {
                        stack.startedActivities.push(activity);
                    }
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    ActivityStackTracker stack = getInstance();
                    if (stack != null) {
                        stack.startedActivities.remove(activity);
                    }
                }
            };
            ((Application) context).registerActivityLifecycleCallbacks(callbacks);
        }
    }

    /**
     * Returns null until init has run.
     */
    public static ActivityStackTracker getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Double-checked locking: later calls are no-ops, so only the first context passed in
        // matters.
        if (instance == null) {
            synchronized (ActivityStackTracker.class) {
                if (instance == null) {
                    instance = new ActivityStackTracker(context);
                }
            }
        }
    }

    @NonNull
    public Stack<Activity> getCreatedActivities() {
        // Returns the live stack, so its contents change as activities are created and destroyed.
        return this.createdActivities;
    }
}
