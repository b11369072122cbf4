package com.torviria.core.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads values from the system settings table (Settings.System).
 */
public class SystemSettingsUtils {

    private SystemSettingsUtils() {
    }

    /**
     * @return the setting's int value, or defaultValue when it is unset
     */
    public static int getInt(Context context, String name, int defaultValue) {
        return Settings.System.getInt(context.getContentResolver(), name, defaultValue);
    }
}
