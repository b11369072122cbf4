package utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * Status bar of the pages that open the comment popup: a solid colour behind the popup in night
 * mode, the transparent immersive bar otherwise, and the theme's bar again when it closes.
 */
public class ImmersiveUtils {

    public static void setStatusBarColor(Context context, int color) {
        if (context instanceof Activity) {
            helper.ImmersiveUtils.updateBars((Activity) context, color, -1);
        }
    }

    public static void setImmersive(Activity activity) {
        helper.ImmersiveUtils.enableImmersive(activity, true, -1);
    }

    public static void restoreStatusBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        TypedArray array = activity.obtainStyledAttributes(new int[]{android.R.attr.statusBarColor});
        try {
            helper.ImmersiveUtils.updateBars(activity, array.getColor(0, Color.BLACK), -1);
        } finally {
            array.recycle();
        }
    }
}
