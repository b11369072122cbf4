package slidepolicy;

import android.app.Activity;

/** Whether slide-to-back is off for a page: it is off while the page is in multi-window mode. */
public class SlideToBackPolicy {

    public static boolean isDisabled(String hostEntrance, Activity activity) {
        return activity == null || activity.isInMultiWindowMode();
    }
}
