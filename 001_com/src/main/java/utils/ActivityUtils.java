package utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * The window mode of the app's pages: full screen, split screen, or a free-form (small) window.
 * The mode last applied decides how touch points are compared with on-screen rectangles.
 */
public class ActivityUtils {
    public static final int WINDOW_MODE_FULLSCREEN = 0;
    public static final int WINDOW_MODE_MULTI_WINDOW = 1;
    public static final int WINDOW_MODE_FREEFORM = 2;

    private static volatile int sWindowMode = WINDOW_MODE_FULLSCREEN;

    private ActivityUtils() {
    }

    /** The window mode the activity is in now. */
    public static int getWindowMode(Activity activity) {
        if (activity == null) {
            return WINDOW_MODE_FULLSCREEN;
        }
        if (isFreeForm(activity)) {
            return WINDOW_MODE_FREEFORM;
        }
        return activity.isInMultiWindowMode() ? WINDOW_MODE_MULTI_WINDOW : WINDOW_MODE_FULLSCREEN;
    }

    /** Same as {@link #getWindowMode(Activity)}: the window mode of the screen the page is on. */
    public static int getScreenState(Activity activity) {
        return getWindowMode(activity);
    }

    /** Records the window mode the pages are shown in. */
    public static void applyWindowMode(int windowMode) {
        sWindowMode = windowMode;
    }

    /**
     * Outside full screen the window does not start at the screen origin, so raw (screen) touch
     * points no longer match window rectangles and local points must be used.
     */
    public static boolean useLocalTouchCoordinates() {
        return sWindowMode != WINDOW_MODE_FULLSCREEN;
    }

    public static boolean isMultiWindow(Context context) {
        Activity activity = findActivity(context);
        return activity != null && activity.isInMultiWindowMode();
    }

    /** Whether the activity is in a free-form window (the windowing mode its configuration names). */
    public static boolean isFreeForm(Context context) {
        Activity activity = findActivity(context);
        return activity != null && activity.isInMultiWindowMode()
                && activity.getResources().getConfiguration().toString().contains("freeform");
    }

    /** Small-window mode is the free-form window. */
    public static boolean isSmallMode(Context context) {
        return isFreeForm(context);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
