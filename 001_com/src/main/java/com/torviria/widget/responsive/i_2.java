package com.torviria.widget.responsive;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Short-named grid source of the widget library: hands out the grid of an activity's window. */
public class i_2 {
    private final Activity mActivity;

    private i_2(Activity activity) {
        mActivity = activity;
    }

    public static i_2 a(Activity activity) {
        return new i_2(activity);
    }

    /** The grid of the activity's current window width. */
    public b_2 d() {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        return new b_2(metrics.widthPixels, metrics.density);
    }
}
