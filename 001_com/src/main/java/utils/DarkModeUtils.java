package utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import app.log4.AppContextHolder;
import com.quadedor.vv.ad.baselibrary.color.KxkForceColorMode;

/**
 * Dark mode of the ad views: whether the app shows the night (dark) UI mode, possibly forced by a
 * colour mode; the screen size class; and keeping the system's force-dark from recolouring views that
 * carry their own colours.
 */
public class DarkModeUtils {

    public static boolean isNightMode() {
        Context context = AppContextHolder.getAppContext();
        if (context == null || context.getResources() == null) {
            return false;
        }
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkMode() {
        return isNightMode();
    }

    /**
     * Night mode under a forced colour mode ({@link KxkForceColorMode}): 1 forces dark, 2 forces
     * light, anything else follows the system.
     */
    public static boolean isNightMode(int colorMode) {
        if (colorMode == KxkForceColorMode.FORCE_COLOR_MODE_DARK) {
            return true;
        }
        if (colorMode == KxkForceColorMode.FORCE_COLOR_MODE_LIGHT) {
            return false;
        }
        return isNightMode();
    }

    public static boolean isDarkMode(int colorMode) {
        return isNightMode(colorMode);
    }

    public static boolean isDarkStyle(int colorMode) {
        return isNightMode(colorMode);
    }

    /** Screen size class of the current configuration (Configuration.SCREENLAYOUT_SIZE_*). */
    public static int getScreenSizeType() {
        Context context = AppContextHolder.getAppContext();
        if (context == null || context.getResources() == null) {
            return Configuration.SCREENLAYOUT_SIZE_UNDEFINED;
        }
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /** Keeps force-dark off for the view (and so its subtree); nothing happens for a null view. */
    public static void disableForceDark(View view) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setForceDarkAllowed(false);
        }
    }
}
