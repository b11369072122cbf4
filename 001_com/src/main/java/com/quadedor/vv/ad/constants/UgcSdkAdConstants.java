package com.quadedor.vv.ad.constants;

public class UgcSdkAdConstants {

    public @interface UgcAdSdkMode {
    }

    /** Modes as UgcSdkUnifyAdUtils.getSdkMode returns them: 1 by default, 2 without six elements. */
    public static final int SDK_MODE_PRIMARY = 1;
    public static final int SDK_MODE_SECONDARY = 2;

    /**
     * 是支持广告模式
     */
    public static boolean isSupportedMode(int sdkMode) {
        // Only modes 1, 10, 11 and 15 count as supported; any other value, including zero, returns
        // false.
        return sdkMode == 1
                || sdkMode == 10 || sdkMode == 11
                || sdkMode == 15;
    }
}
