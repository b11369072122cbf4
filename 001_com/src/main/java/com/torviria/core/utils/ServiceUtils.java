package com.torviria.core.utils;

import android.content.Context;

/**
 * Which system material services the widgets may use: the vibrancy (frosted material) and the
 * light effects (ambient light, halo, border light) come with the newer ROM look.
 */
public class ServiceUtils {
    private static final String TAG = "ServiceUtils";

    public static boolean isSupportVibrancy(Context context) {
        return OsVersionUtils.isVibrancyEnabled(context);
    }

    /** Light effects are drawn (the ROM has them and the device is not a low-RAM one). */
    public static boolean isLightEffectEnabled(Context context) {
        return OsVersionUtils.isHaloSupported(context) && !FeatureUtils.isRamless();
    }

    public static boolean isSupportAmbientLight() {
        return OsVersionUtils.isRom15Style(null) && !FeatureUtils.isRamless();
    }

    /** The newer ambient light of ROM 16 and later. */
    public static boolean isSupportNewAmbientLight() {
        return isSupportAmbientLight() && OsVersionUtils.getRomVersion() >= 16.0f;
    }

    /**
     * Gradient stops of a border light around a {@code width} x {@code height} box, as fractions
     * of its perimeter: the start of the top edge and the four corners met going clockwise
     * (top-right, bottom-right, bottom-left, and back to the start).
     */
    public static float[] getBorderPositions(float width, int height) {
        float perimeter = 2 * (width + height);
        if (perimeter <= 0) {
            return new float[] {0f, 0.25f, 0.5f, 0.75f, 1f};
        }
        return new float[] {0f, width / perimeter, (width + height) / perimeter, (2 * width + height) / perimeter, 1f};
    }
}
