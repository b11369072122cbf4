package com.quadedor.vv.ad.constants;

import admode.AbConfig;

public class UgcSdkAdConstants {

    public @interface UgcAdSdkMode {
    }

    public static final int SDK_MODE_PRIMARY = AbConfig.ignored;
    public static final int SDK_MODE_SECONDARY = AbConfig.secondaryMode;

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
