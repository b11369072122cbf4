package utils;

import android.content.Context;
import android.provider.Settings;

import appcontext.AppContextHolder;

/** Whether animations are switched off on the device (animator duration scale 0). */
public class AnimUtils {

    public static boolean isNoAnimation() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        float scale = Settings.Global.getFloat(context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        return scale == 0f;
    }
}
