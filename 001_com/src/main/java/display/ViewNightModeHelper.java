package display;

import android.view.View;

import util.NightModeUtils2;

/**
 * Sets a view's ROM night mode (0 keeps the view's own colours in night mode); the call goes
 * through NightModeUtils2, which reaches the ROM's View.setNightMode by reflection.
 */
public final class ViewNightModeHelper {

    private ViewNightModeHelper() {
    }

    public static void setViewNightMode(View view, int nightMode) {
        NightModeUtils2.setNightMode(view, nightMode);
    }
}
