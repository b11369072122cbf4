package util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the device folds (it has a hinge angle sensor).
 */
public final class FoldScreenUtils {

    private FoldScreenUtils() {
    }

    public static boolean isFoldScreen(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }
}
