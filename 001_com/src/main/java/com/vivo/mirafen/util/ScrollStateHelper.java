/*
 * Holds one process-wide instance, built lazily under double-checked locking, which registers
 * itself for activity lifecycle callbacks only when the app context is an Application. Each
 * created activity is appended as a weak reference, so the list runs from oldest to newest without
 * keeping destroyed or collected activities alive. Cleared references are pruned on creation, on
 * destruction and on size queries. The scroll state is a lone volatile int, apart from the stack,
 * which is guarded by this instance's monitor. release undoes the registration and resets both, so
 * a later getInstance builds and registers a fresh instance.
 */
package com.vivo.mirafen.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import appcontext.AppContextHolder;

/**
 * Keeps the scroll state of the news list (a RecyclerView SCROLL_STATE_* value, idle until told
 * otherwise) and the stack of this process's open activities, which it follows through the
 * application's lifecycle callbacks from the first getInstance on.
 */
public class ScrollStateHelper implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ScrollStateHelper";
    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile ScrollStateHelper sInstance;

    private final List<WeakReference<Activity>> mActivityStack = new ArrayList<>();
    private Application mApplication;
    private volatile int mScrollState = RecyclerView.SCROLL_STATE_IDLE;

    private ScrollStateHelper() {
        Context context = AppContextHolder.get();
        // Without a context or an Application, nothing is registered, the stack stays empty and
        // getStackSize returns 0.
        if (context != null && context.getApplicationContext() instanceof Application) {
            mApplication = (Application) context.getApplicationContext();
            mApplication.registerActivityLifecycleCallbacks(this);
        }
    }

    public static ScrollStateHelper getInstance() {
        if (sInstance == null) {
            synchronized (ScrollStateHelper.class) {
                if (sInstance == null) {
                    sInstance = new ScrollStateHelper();
                }
            }
        }
        return sInstance;
    }

    public int getScrollState() {
        return mScrollState;
    }

    public void setScrollState(int scrollState) {
        mScrollState = scrollState;
    }

    /** Number of activities created and not yet destroyed. */
    public synchronized int getStackSize() {
        prune();
        return mActivityStack.size();
    }

    /** Finishes every activity on the stack, top first, and empties it. */
    public void clearActivityStack() {
        // Activities are gathered under the lock but finished after it is left, so the monitor is
        // not held while finish runs.
        List<Activity> toFinish = new ArrayList<>();
        synchronized (this) {
            // Walking from the end puts the newest activity first: a stack A, B, C is finished as
            // C, B, A.
            for (int i = mActivityStack.size() - 1; i >= 0; i--) {
                Activity activity = mActivityStack.get(i).get();
                if (activity != null) {
                    toFinish.add(activity);
                }
            }
            mActivityStack.clear();
        }
        for (Activity activity : toFinish) {
            // Activities already finishing are skipped, so finish is not called a second time on
            // them.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        LogUtils.d(TAG, "clearActivityStack finished " + toFinish.size());
    }

    /** Stops following the activities and drops the instance; the next getInstance starts afresh. */
    public void release() {
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
            mApplication = null;
        }
        synchronized (this) {
            mActivityStack.clear();
        }
        mScrollState = RecyclerView.SCROLL_STATE_IDLE;
        synchronized (ScrollStateHelper.class) {
            // The static is cleared only if it still points here, so releasing an old instance
            // does not drop a newer one.
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /**
     * Callers must hold this instance's lock; the methods that call it are synchronized.
     */
    private void prune() {
        Iterator<WeakReference<Activity>> it = mActivityStack.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        prune();
        mActivityStack.add(new WeakReference<>(activity));
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Removes every entry for this activity along with cleared references; an activity created
        // before registration leaves the list unchanged.
        Iterator<WeakReference<Activity>> it = mActivityStack.iterator();
        while (it.hasNext()) {
            Activity held = it.next().get();
            if (held == null || held == activity) {
                it.remove();
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
}
