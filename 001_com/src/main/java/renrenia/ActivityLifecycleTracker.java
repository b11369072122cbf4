package renrenia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells foreground from background by counting started activities: the first start reports the app
 * in the foreground and the last stop reports it in the background to AppLifecycleObserver. All
 * callbacks arrive on the main thread, so the count needs no locking.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleTracker TRACKER = new ActivityLifecycleTracker();

    private int startedCount = 0;

    private ActivityLifecycleTracker() {
    }

    public static ActivityLifecycleTracker getTracker() {
        return TRACKER;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            AppLifecycleObserver.getInstance().onAppForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
            if (startedCount == 0) {
                AppLifecycleObserver.getInstance().onAppBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
