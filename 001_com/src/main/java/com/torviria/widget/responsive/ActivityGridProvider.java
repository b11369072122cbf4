package com.torviria.widget.responsive;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Short-named grid source of the widget library: hands out the grid of an activity's window. */
public class ActivityGridProvider {
    private final Activity mActivity;

    private ActivityGridProvider(Activity activity) {
        mActivity = activity;
    }

    public static ActivityGridProvider a(Activity activity) {
        return new ActivityGridProvider(activity);
    }

    /** The grid of the activity's current window width. */
    public GridCalculator d() {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        return new GridCalculator(metrics.widthPixels, metrics.density);
    }
}
