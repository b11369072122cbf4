package utils;

import android.content.pm.PackageManager;

import appcontext.AppContextHolder;

/**
 * Device features the video pages switch on: whether the device folds. Reached as INSTANCE (or
 * Companion) like a Kotlin object.
 */
public class FeatureSwitch {
    public static final FeatureSwitch INSTANCE = new FeatureSwitch();
    public static final FeatureSwitch Companion = INSTANCE;

    /** Whether the fold-dependent handling is on: on foldable devices. */
    public boolean isEnabled() {
        return isFoldable();
    }

    /** Whether the device has a hinge (a foldable). */
    public boolean isFoldable() {
        android.content.Context context = AppContextHolder.getContext();
        return context != null && android.os.Build.VERSION.SDK_INT >= 30
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }
}
