package display;

import android.content.Context;
import android.content.res.Resources;
import android.os.PowerManager;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.utils.common.ScreenUtils;

/**
 * Display helpers: dp to px (rounded to nearest, as in Dimensions.kt), large-screen check and
 * whether the display is on.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, int value) {
        return DimensionsKt.dpToPx(context, value);
    }

    public static int dp2px(Context context, int value) {
        return DimensionsKt.dpToPx(context, value);
    }

    /** Uses the system density, for callers without a context. */
    public static int dpToPx(float value) {
        return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isLargeScreen(Context context) {
        return ScreenUtils.INSTANCE.isLargeScreen(context);
    }

    /** True while the device is interactive (screen on). */
    public static boolean isDisplayOn() {
        Context context = AppContextProvider.getContext();
        if (context == null) {
            return false;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }
}
