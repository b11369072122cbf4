package com.vivo.mirafen.utils.common;

import android.content.Context;

import com.torviria.core.utils.FeatureUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;

/**
 * Device form and ROM features asked for by the quick-service card. The swing (tap-to-pay) service
 * and the replaceable voice agent are ROM features this build has no interface to, so they answer
 * as on a device without them: no swing feature, level 0, no service version, agent not
 * replaceable.
 */
public class DeviceUtils {

    /** Product model without spaces, "unknown" when the system does not tell it. */
    public static String getDeviceModel() {
        return SystemPropertyUtil2.getProductModel();
    }

    public static boolean isPadDevice() {
        return FeatureUtils.isPad();
    }

    public static boolean hasSwingFeature() {
        return false;
    }

    public static boolean isSwingServiceReady(Context context) {
        return false;
    }

    public static int getSwingLevel() {
        return 0;
    }

    public static int getSwingServiceVersion(Context context) {
        return -1;
    }

    public static boolean isAgentReplaceable() {
        return false;
    }
}
