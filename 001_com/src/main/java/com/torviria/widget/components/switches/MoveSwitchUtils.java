package com.torviria.widget.components.switches;

import android.content.Context;
import android.provider.Settings;

import com.torviria.core.utils.CanvasUtils;

/**
 * Helpers for the move switch buttons.
 */
public final class MoveSwitchUtils {

    private MoveSwitchUtils() {
    }

    /**
     * Whether the switch may animate its thumb: the system style supports animation and the user
     * has not turned animations off (animator duration scale 0).
     */
    public static boolean isSupportAnim(Context context) {
        if (!CanvasUtils.isSupportAnimation()) {
            return false;
        }
        if (context == null) {
            return true;
        }
        float scale = Settings.Global.getFloat(context.getContentResolver(),
            Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        return scale != 0f;
    }
}
