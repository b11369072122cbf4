package util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Whether the device folds (it has a hinge angle sensor).
 */
public final class FoldScreenUtils {

    private FoldScreenUtils() {
    }

    public static boolean isFoldScreen(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }
    /** Same as isFoldScreen: the device has a hinge. */
    public static boolean isFoldDevice(Context context) {
        return isFoldScreen(context);
    }

    /** Fold devices and tablets (smallest width of 600 dp or more) get the large-screen layout. */
    public static boolean isFoldOrPad(Context context) {
        if (context == null) {
            return false;
        }
        return isFoldScreen(context) || context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Lets the window's content reach into the cutout on the short edges of a fold screen. */
    public static void adjustWindow(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(params);
    }

    /** Moves the view's content below the top inset (the status bar), keeping its other paddings. */
    public static void adjustViewPadding(View view, int topInset) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), topInset, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** The window style of a page on a fold screen: its content reaches into the cutout (adjustWindow). */
    public static void applyWindowStyle(Window window) {
        if (window == null || !isFoldScreen(window.getContext())) {
            return;
        }
        adjustWindow(window);
    }

    /** The window flags of a page on a fold screen: it draws the system bar backgrounds itself. */
    public static void applyWindowFlags(Window window) {
        if (window == null || !isFoldScreen(window.getContext())) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /** Whether the activity's window shows a navigation bar. */
    public static boolean hasNavigationBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.navigationBars());
    }

    /** Sets up the window of a page on a fold screen: into the cutout, drawing the system bar backgrounds itself. */
    public static void setupWindow(Window window) {
        if (window == null) {
            return;
        }
        adjustWindow(window);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /** Dark icons on the status and navigation bars when light, light icons otherwise. */
    public static void setLightBars(Window window, boolean light) {
        if (window == null) {
            return;
        }
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(light);
        controller.setAppearanceLightNavigationBars(light);
    }
}
