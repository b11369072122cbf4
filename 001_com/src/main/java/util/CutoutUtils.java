package util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.List;

/**
 * The display cutout (camera hole) of the screen: whether the activity's window has one, and the
 * width of the widest, kept from the last check, so views can keep their content clear of it.
 */
public class CutoutUtils {
    private static int sCutoutWidth;

    public static boolean hasCutout(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity.getWindow() == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return false;
        }
        List<Rect> rects = cutout.getBoundingRects();
        int width = 0;
        for (Rect rect : rects) {
            width = Math.max(width, rect.width());
        }
        sCutoutWidth = width;
        return !rects.isEmpty();
    }

    /** Width in px of the cutout found by the last hasCutout; 0 when there was none. */
    public static int getCutoutWidth() {
        return sCutoutWidth;
    }

    /** Keeps the view's content clear of the cutout on both sides, keeping its top and bottom paddings. */
    public static void adjustCutoutPadding(View view, int cutoutWidth) {
        if (view == null) {
            return;
        }
        view.setPadding(cutoutWidth, view.getPaddingTop(), cutoutWidth, view.getPaddingBottom());
    }
}
