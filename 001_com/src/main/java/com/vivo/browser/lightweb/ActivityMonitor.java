/*
 * Tracks the app's activity lifecycle to keep a foreground flag and to drive the connection to the
 * browser service. Weak references to started activities are added on start and removed on stop,
 * and the flag is true while any remain. A static counter of created minus destroyed activities
 * triggers LightWebManager.disconnectToServer when it drops to zero. Every resume asks the manager
 * to reconnect. Events arrive only after LightWebConfig.init registers the singleton with the
 * Application.
 */
package com.vivo.browser.lightweb;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.browser.lightweb.styleconfig.LoadLightWebStyleConfig;
import com.vivo.browser.lightweb.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class ActivityMonitor implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityMonitor";
    /**
     * Created minus destroyed activities. For example, two created and one destroyed leaves 1, so
     * nothing disconnects until the second is also destroyed.
     */
    private static final AtomicInteger mCount = new AtomicInteger(0);
    private boolean isForeground = false;
    /**
     * Weak references so that this list never keeps an activity alive. Entries whose activity was
     * collected are pruned only while removeActivity walks past them.
     */
    private List<WeakReference<Activity>> mActivityList = new ArrayList<>();

    /**
     * 获取单例
     */
    public static ActivityMonitor getInstance() {
        return ActivityMonitor.Holder.instance;
    }

    /**
     * Holder idiom: the instance is built when Holder is first initialised, which happens on the
     * first getInstance call, and the JVM makes that initialisation run once.
     */
    public static class Holder {
        static ActivityMonitor instance = new ActivityMonitor();
    }

    private ActivityMonitor() {
    }

    /**
     * Walks the list once. It drops cleared references it passes and stops at the first entry that
     * is the same object as activity (identity, not equals). Entries after the match stay. A null
     * or empty list, or a null activity, leaves the list unchanged.
     */
    private void removeActivity(List<WeakReference<Activity>> list, Activity activity) {
        if (list == null || list.size() <= 0) {
            return;
        }

        if (activity == null) {
            return;
        }

        Iterator<WeakReference<Activity>> iterator = list.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> ref = iterator.next();
            Activity curActivity = ref.get();
            if (curActivity == null) {
                iterator.remove();
                continue;
            }

            if (curActivity == activity) {
                LogUtils.d(TAG, "removeActivity : " + activity.getClass().getName());
                iterator.remove();
                break;
            }
        }

        return;
    }

    /**
     * 应用是否处于前台
     */
    public boolean isForeground() {
        return isForeground;
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onActivityCreated---> " + activity.getClass().getName());
        mCount.incrementAndGet();
        // getLauncherActivityClass is null when never configured. In that case equals is false and
        // the bring-to-front step is skipped.
        if (LoadLightWebStyleConfig.needNewTaskMode() && activity.getClass().equals(LightWebConfig.getLauncherActivityClass())) {
            LightWebManager.getInstance().bringLightWebActivityToFront();
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        LogUtils.d(TAG, "onActivityStarted---> " + activity.getClass().getName());
        mActivityList.add(new WeakReference<>(activity));
        isForeground = true;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        LogUtils.d(TAG, "onActivityResumed---> " + activity.getClass().getName());
        LightWebManager.getInstance().doReconnect();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        LogUtils.d(TAG, "onActivityStopped---> " + activity.getClass().getName());
        removeActivity(mActivityList, activity);
        // Recomputed after each removal. For example, if A starts B and then A stops, B is still
        // listed, so the flag stays true.
        isForeground = mActivityList.size() != 0;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        LogUtils.d(TAG, "onActivityDestroyed " + activity.getClass().getName());
        if (mCount.decrementAndGet() == 0) {
            LightWebManager.getInstance().disconnectToServer();
        }
    }
}
