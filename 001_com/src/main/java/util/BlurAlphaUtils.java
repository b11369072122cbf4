package util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.torviria.core.blur.VBlurLinearLayout;

/**
 * The blurred header of the search page: its blur shows as the page scrolls under it.
 */
public final class BlurAlphaUtils {

    private BlurAlphaUtils() {
    }

    /** offset is the scroll fraction under the header: 0 at the top, 1 and more fully scrolled. */
    public static void updateAlpha(VBlurLinearLayout blurLayout, float offset) {
        setBlurAlpha(blurLayout, offset);
    }

    public static void setBlurAlpha(View blurView, float alpha) {
        if (!(blurView instanceof VBlurLinearLayout)) {
            return;
        }
        float value = Math.max(0f, Math.min(1f, alpha));
        ((VBlurLinearLayout) blurView).setBlurAlpha(value);
        ((VBlurLinearLayout) blurView).setDividerAlpha(value);
    }

    /** Whether the system draws window blur (else the header gets a solid background). */
    public static boolean isBlurEnabled(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        WindowManager wm = context.getSystemService(WindowManager.class);
        return wm != null && wm.isCrossWindowBlurEnabled();
    }
}
