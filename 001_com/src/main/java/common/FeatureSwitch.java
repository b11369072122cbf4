package common;

import com.vivo.mirafen.utils.common.DeviceStateUtils;

/**
 * Device features the video pages adapt to.
 */
public class FeatureSwitch {
    public static final FeatureSwitch INSTANCE = new FeatureSwitch();

    /** Fold-screen layouts apply only on foldable devices. */
    public boolean isFoldEnabled() {
        return DeviceStateUtils.INSTANCE.isFoldableDevice();
    }
}
