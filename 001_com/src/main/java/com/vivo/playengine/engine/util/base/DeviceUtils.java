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
}
