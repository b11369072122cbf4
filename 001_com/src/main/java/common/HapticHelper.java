package common;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import appcontext.AppContextHolder;

/**
 * A short tap of the vibrator as feedback of a gesture.
 */
public class HapticHelper {
    /** Length of the tap. */
    private static final long TAP_MS = 20L;

    public static void vibrate() {
        Context context = AppContextHolder.getContext();
        Vibrator vibrator = context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(TAP_MS, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
