package com.vivo.playengine.engine.util.base;

import com.torviria.core.utils.FeatureUtils;

/**
 * Device kind checks of the play engine.
 */
public class DeviceUtils {

    /**
     * Whether the device is a foldable (the system reports its device type as "foldable").
     */
    public static boolean isFoldAbleDevice() {
        return FeatureUtils.isFoldableDevice();
    }

    /** Whether the device is of the NEX model line (its lock button sits lower on the full-screen player). */
    public static boolean isNexDevice() {
        String model = android.os.Build.MODEL;
        return model != null && model.toUpperCase(java.util.Locale.ROOT).contains("NEX");
    }
}
