package helper;

import android.app.Activity;

import utils.ViewUtils;

/**
 * Brings a page's views to the current day/night colours.
 */
public final class ThemeRefresher {

    private ThemeRefresher() {
    }

    public static void refresh(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        ViewUtils.adaptNightMode(activity.getWindow().getDecorView());
    }
}
