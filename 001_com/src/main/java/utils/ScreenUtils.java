package utils;

import android.content.res.Resources;

/**
 * System bar sizes read from the framework's dimensions; 0 when the system does not define them.
 */
public class ScreenUtils {

    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    private static int systemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Whether the activity's window has a display cutout (notch). */
    public static boolean hasNotch(android.app.Activity activity) {
        return getNotchHeight(activity) > 0;
    }

    /** Depth of the display cutout in pixels: the largest safe inset it leaves; 0 without one. */
    public static int getNotchHeight(android.app.Activity activity) {
        if (activity == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            return 0;
        }
        android.view.WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        android.view.DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    /** Whether the activity's window is of the compact width class (narrower than 600 dp). */
    public static boolean isCompactScreen(android.app.Activity activity) {
        if (activity == null) {
            return false;
        }
        android.content.res.Configuration config = activity.getResources().getConfiguration();
        return config.screenWidthDp != android.content.res.Configuration.SCREEN_WIDTH_DP_UNDEFINED
                && config.screenWidthDp < 600;
    }

    /** Window states: full screen, or split (multi-window). */
    public static final int WINDOW_STATE_FULL = 0;
    public static final int WINDOW_STATE_MULTI = 1;

    private static volatile int sWindowState = WINDOW_STATE_FULL;

    public static int getWindowState(android.app.Activity activity) {
        return activity != null && activity.isInMultiWindowMode() ? WINDOW_STATE_MULTI : WINDOW_STATE_FULL;
    }

    public static void updateWindowState(int windowState) {
        sWindowState = windowState;
    }

    /** The window state last recorded (WINDOW_STATE_FULL before any). */
    public static int getCurrentWindowState() {
        return sWindowState;
    }

    /**
     * Fits the full-screen page to the whole display: its window lays out into the display
     * cutout (notch) too, and the window state (full or split) is recorded.
     */
    public static void adaptScreen(android.app.Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        updateWindowState(getWindowState(activity));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            android.view.WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.layoutInDisplayCutoutMode =
                    android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(attrs);
        }
    }

    /** Whether the activity's window shows a navigation bar (it has a bottom bar inset). */
    public static boolean hasNavBar(android.app.Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        android.view.WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return getNavigationBarHeight() > 0;
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
            return insets.getSystemWindowInsetBottom() > 0;
        }
        return insets.getInsets(android.view.WindowInsets.Type.navigationBars()).bottom > 0;
    }
}
