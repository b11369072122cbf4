package gesture;

import android.app.ActivityManager;
import android.content.Context;

import appcontext.AppContextHolder;

/**
 * Gestures of the player: the long press speeds playback up, except on low-memory devices.
 */
public final class ClickGuard {
    private ClickGuard() {
    }

    public static boolean isSpeedUpSupported() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return true;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager == null || !manager.isLowRamDevice();
    }
}
