package utils;

import app.AppHolder;

/**
 * Reads the video side's small settings from the store that AppHolder keeps them in.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    public static int getInt(String key, int defaultValue) {
        return AppHolder.getInstance().getPreferences().getInt(key, defaultValue);
    }
}
