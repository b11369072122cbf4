package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;

import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VViewUtils;

/** Switches of the responsive grid layout. */
public class ResponsiveUtils {

    /** The grid layout of the widget library runs on ROM 14 and later. */
    public static boolean isLayoutGridEnabled() {
        return OsVersionUtils.getRomVersion() >= 14.0f;
    }

    /** A view follows split screen unless told otherwise: true while its activity is in multi-window mode. */
    public static boolean isDefaultSplitScreen(Context context) {
        Activity activity = context == null ? null : VViewUtils.getActivityFromContext(context);
        return activity != null && activity.isInMultiWindowMode();
    }

    /** Content spans all grid columns (with a small fixed indent) on pads. */
    public static boolean isFullColumnEnabled(Context context) {
        return FeatureUtils.isPad();
    }
}
