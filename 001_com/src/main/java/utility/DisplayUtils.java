package utility;

import com.torviria.core.utils.FeatureUtils;

/**
 * Display form of the device.
 */
public class DisplayUtils {

    /** Whether the device is a pad (tablet). */
    public static boolean isPadDevice() {
        return FeatureUtils.isPad();
    }
}
