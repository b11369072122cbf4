package helper;

import android.content.res.TypedArray;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * Immersive (edge-to-edge) system bars of a page: content drawn under transparent bars, or the bars
 * coloured again.
 */
public class ImmersiveUtils {

    /**
     * Lays the content out under the status bar (and the navigation bar when immersive).
     *
     * @param statusBarColor colour of the status bar; -1 keeps it transparent
     */
    public static void enableImmersive(Activity activity, boolean immersive, int statusBarColor) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (immersive) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        decor.setSystemUiVisibility(flags);
        window.setStatusBarColor(statusBarColor == -1 ? Color.TRANSPARENT : statusBarColor);
    }

    /**
     * Gives the bars their colours and lays the content out below them again.
     * A colour of -1 leaves that bar's colour as it is.
     */
    public static void updateBars(Activity activity, int statusBarColor, int navigationBarColor) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (statusBarColor != -1) {
            window.setStatusBarColor(statusBarColor);
        }
        if (navigationBarColor != -1) {
            window.setNavigationBarColor(navigationBarColor);
        }
    }

    /** Gives the navigation bar this colour. */
    public static void setNavigationBarColor(Activity activity, int color) {
        Window window = activity == null ? null : activity.getWindow();
        if (window != null) {
            window.setNavigationBarColor(color);
        }
    }

    /** Gives the navigation bar back the colour of the page's theme. */
    public static void resetNavigationBar(Activity activity) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            return;
        }
        TypedArray array = activity.obtainStyledAttributes(new int[]{android.R.attr.navigationBarColor});
        try {
            window.setNavigationBarColor(array.getColor(0, Color.BLACK));
        } finally {
            array.recycle();
        }
    }

    /** Height of the status bar in px, the inset an immersive page leaves at its top. */
    public static int getBarHeight() {
        return utils.StatusBarUtils.getStatusBarHeight();
    }
}
