package utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import appcontext.AppContextHolder;

/**
 * View helpers of the video side: whether the UI is in night mode, and visibility changes that
 * touch a view only when it changes.
 */
public class ViewUtils {

    public static boolean isNightMode() {
        return isNightMode(AppContextHolder.getContext());
    }

    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Sets the vendor night mode of the view (0 = the framework leaves it as drawn). */
    public static void setNightMode(View view, int nightMode) {
        if (view != null) {
            com.torviria.core.utils.CanvasUtils.setNightMode(view, nightMode);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
