package ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import app.log4.AppContextHolder;

/**
 * Screen orientation state of the video player: whether the player is in full screen, whether the
 * screen is landscape, whether the device is a tablet, and whether orientation requests may be applied.
 */
public class OrientationUtils {

    /** Smallest screen width, in dp, from which a device counts as a tablet. */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    private static volatile boolean sFullScreen;
    private static volatile boolean sOrientationEnabled = true;

    public static boolean isFullScreen() {
        return sFullScreen;
    }

    public static void setFullScreen(boolean fullScreen) {
        sFullScreen = fullScreen;
    }

    /** Orientation requests are ignored while disabled. */
    public static void setOrientationEnabled(boolean enabled) {
        sOrientationEnabled = enabled;
    }

    /** Orientation is locked while orientation requests are disabled. */
    public static boolean isLocked() {
        return !sOrientationEnabled;
    }

    private static volatile boolean sScrollAllowed = true;

    /** Whether the full-screen pager may turn to another video now (true unless turned off). */
    public static boolean isScrollAllowed() {
        return sScrollAllowed;
    }

    public static void setScrollAllowed(boolean allowed) {
        sScrollAllowed = allowed;
    }

    public static void setRequestedOrientation(Context context, int orientation) {
        if (!sOrientationEnabled || !(context instanceof Activity)) {
            return;
        }
        ((Activity) context).setRequestedOrientation(orientation);
    }

    public static boolean isLandscape() {
        return isLandscape(AppContextHolder.getAppContext());
    }

    public static boolean isLandscape(Activity activity) {
        return isLandscape((Context) activity);
    }

    public static boolean isCurrentLandscape() {
        return isLandscape();
    }

    public static boolean isTablet() {
        Configuration configuration = getConfiguration(AppContextHolder.getAppContext());
        return configuration != null && configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    private static boolean isLandscape(Context context) {
        Configuration configuration = getConfiguration(context);
        return configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static Configuration getConfiguration(Context context) {
        if (context == null || context.getResources() == null) {
            return null;
        }
        return context.getResources().getConfiguration();
    }
}
