package common;

import com.vivo.mirafen.utils.common.DeviceStateUtils;

/**
 * Device features the video pages adapt to.
 */
public class FeatureSwitch {
    public static final FeatureSwitch INSTANCE = new FeatureSwitch();
    /** The same instance, under its other name. */
    public static final FeatureSwitch instance = INSTANCE;

    /** Fold-screen layouts apply only on foldable devices. */
    public boolean isFoldEnabled() {
        return DeviceStateUtils.INSTANCE.isFoldableDevice();
    }

    /** Whether the fold-dependent handling is on: on foldable devices (isFoldEnabled). */
    public boolean isEnabled() {
        return isFoldEnabled();
    }

    /** A foldable device (isFoldEnabled). */
    public boolean isFoldDevice() {
        return isFoldEnabled();
    }

    /** A tablet: the smallest screen width is at least 600 dp. */
    public boolean isPadDevice() {
        android.content.Context context = appcontext.AppContextHolder.getContext();
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
