package app.activity;

import android.app.Activity;

/**
 * Activity state checks used before touching an activity from callbacks and JS bridges.
 */
public class ActivityStateUtils {

    /** Not null, not finishing and not destroyed. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Not null and not destroyed; a finishing activity still counts as alive. */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isDestroyed();
    }
}
