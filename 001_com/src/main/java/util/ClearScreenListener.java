package util;

import android.app.Activity;

/** Shared clear-screen state of the video detail pages. */
public class ClearScreenListener {

    /** Whether the clear-screen entry may be shown at all. */
    public static boolean enabled = true;

    /** Whether clear-screen mode may still be entered on this page. */
    public static boolean sClearScreenEnabled = true;

    /** Lets ads load once even though the screen is cleared. */
    public static boolean enableAdsOnce;

    /** Whether the screen is cleared right now. */
    public static boolean clearScreen;

    private static final ClearScreenListener INSTANCE = new ClearScreenListener();

    public static ClearScreenListener getInstance() {
        return INSTANCE;
    }

    /** Leaves clear-screen mode for the given page. */
    public void exit(Activity activity) {
        clearScreen = false;
        enableAdsOnce = false;
    }
}
