package com.quadedor.vv.small.fullplayer;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Brightness of the player screen on the 0-255 scale: the window's own brightness when the player
 * has set one, else the system brightness.
 */
public class BrightnessUtils {

    public static int getBrightness(Activity activity) {
        if (activity == null) {
            return 0;
        }
        float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
        if (windowBrightness >= 0) {
            return Math.round(windowBrightness * 255);
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /** Sets the brightness of the activity's window only; the system setting stays as it is. */
    public static void setBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /** Gives the activity's window back the system brightness (drops the player's own setting). */
    public static void restore(Activity activity) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }
}
