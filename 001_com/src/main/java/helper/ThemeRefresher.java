package helper;

import android.app.Activity;

import utils.ViewUtils;

/**
 * Brings a page's views to the current day/night colours.
 */
public final class ThemeRefresher {

    private ThemeRefresher() {
    }

    /** The query source the search requests carry; null (the server's default) until set. */
    private static volatile String sQuerySource;

    public static String getQuerySource() {
        return sQuerySource;
    }

    public static void setQuerySource(String querySource) {
        sQuerySource = querySource;
    }

    public static void refresh(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        ViewUtils.adaptNightMode(activity.getWindow().getDecorView());
    }
}
