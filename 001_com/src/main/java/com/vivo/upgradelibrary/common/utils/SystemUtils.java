package com.vivo.upgradelibrary.common.utils;

import android.animation.ValueAnimator;

import com.vivo.upgradelibrary.utils.RomVersionUtils;

/**
 * System checks of the upgrade dialog's widgets.
 */
public class SystemUtils {
    /**
     * ROM from which the system's widget style (themes and system colours) is available.
     */
    private static final float TORVIRIA_ROM = 13.0f;

    /**
     * Whether the ROM carries the system widget style the dialog's controls follow.
     */
    public static boolean isTorviRiaSupported() {
        return RomVersionUtils.isOrAfterRomType(TORVIRIA_ROM);
    }

    /**
     * True when the user turned animations off (animator duration scale 0).
     */
    public static boolean isAnimationDisabled() {
        return !ValueAnimator.areAnimatorsEnabled();
    }
}
