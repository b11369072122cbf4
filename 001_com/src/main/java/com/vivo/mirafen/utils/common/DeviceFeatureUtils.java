package com.vivo.mirafen.utils.common;

import android.content.Context;
import android.provider.Settings;

import com.vivo.mirafen.basemodules.util.AppContextProvider;

/**
 * Device feature checks read by the global settings observers and the news process start.
 */
public class DeviceFeatureUtils {
    private static final String SETTINGS_SYSTEM_POWER_SAVE_TYPE = "power_save_type";

    private DeviceFeatureUtils() {
    }

    /** Whether the device supports realtime blur at all. */
    public static boolean isBlurFeatureEnabled() {
        return com.vivo.mirafen.basemodules.util.SystemPropertyUtil2.isRtBlurSupported();
    }

    /** Whether the system keeps a power-save type setting that can be read and observed. */
    public static boolean isPowerSaveSupported() {
        Context context = AppContextProvider.getApplicationContext();
        if (context == null) {
            return false;
        }
        return Settings.System.getString(context.getContentResolver(), SETTINGS_SYSTEM_POWER_SAVE_TYPE) != null;
    }

    /** Whether the device supports the G2 rounded-corner style. */
    public static boolean isSupportG2() {
        return SystemPropertyUtil2.isSupportG2();
    }
}
