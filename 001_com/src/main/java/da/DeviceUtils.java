package da;

import com.quadedor.vv.baselibrary.utils.WindowUtils;

/**
 * Device kinds the share dialogs lay out for.
 */
public class DeviceUtils {

    /** A foldable: a screen whose long side is less than 1.67 times its short side. */
    public static boolean isFoldable() {
        return WindowUtils.isFoldScreen();
    }
}
