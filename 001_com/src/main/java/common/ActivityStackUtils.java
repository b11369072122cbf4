package common;

import android.app.Activity;

import com.quadedor.vv.provider.ActivityStacks;

import java.util.List;

/**
 * Looks at the app's living activities as com.quadedor.vv.provider.ActivityStackTracker records them:
 * the top is the one created last, the last activity the one beneath it.
 */
public final class ActivityStackUtils {
    private ActivityStackUtils() {
    }

    public static Activity getTopActivity() {
        List<Activity> activities = ActivityStacks.getCreatedActivities();
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static Activity getLastActivity() {
        List<Activity> activities = ActivityStacks.getCreatedActivities();
        return activities.size() < 2 ? null : activities.get(activities.size() - 2);
    }

    public static boolean containsActivity(String className) {
        for (Activity activity : ActivityStacks.getCreatedActivities()) {
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
