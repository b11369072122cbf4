package helper;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Night mode of the video pages: the user's choice (AppCompatDelegate's default night mode) or the
 * system's when following the system.
 */
public class NightModeUtils {

    /** Whether the UI is in night mode now. */
    public static boolean isNightMode() {
        return utils.ViewUtils.isNightMode();
    }

    /** The night mode the context shows. */
    public static Boolean readNightMode(Context context) {
        return utils.ViewUtils.isNightMode(context);
    }

    /** Whether the night mode follows the system (no user choice). */
    public static boolean isFollowSystem() {
        int mode = AppCompatDelegate.getDefaultNightMode();
        return mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                || mode == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED;
    }

    /** Re-applies the current night mode to the registered views. */
    public static void applyNightMode() {
        utils.ViewUtils.applyNightMode();
    }
}
