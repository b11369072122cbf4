package support;

import android.content.Context;
import android.os.Build;

import com.torviria.core.utils.OsVersionUtils;

/**
 * Which light effects the system can show: the ambient light and the per-window enabled flag need
 * the OriginOS effect framework (ROM 16 and later) on Android 12 or later.
 */
public class EffectSupport {
    private static final float EFFECT_ROM_VERSION = 16.0f;

    public static boolean isAmbientLightSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && OsVersionUtils.isRom16OrLater(context);
    }

    public static boolean isEnabledFlagSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && OsVersionUtils.getRomVersion() >= EFFECT_ROM_VERSION;
    }
}
