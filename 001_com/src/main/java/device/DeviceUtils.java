package device;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.TextView;

import app.display3.FontSizeUtils;

/**
 * Keeps text from growing past a system font level on views that set a limit.
 */
public class DeviceUtils {

    /** Scales the view's current text down to the given font level when the system level is above it. */
    public static void adjustTextSizeLimit(Activity activity, TextView view, int limitLevel) {
        FontSizeUtils.limitViewFontSize(activity, view, limitLevel);
    }

    /** Sets the text size (in sp) and then applies the font level limit. */
    public static void adjustTextSizeLimitWithSize(Activity activity, TextView view, float size, int limitLevel) {
        if (view == null) {
            return;
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        FontSizeUtils.limitViewFontSize(activity, view, limitLevel);
    }

    /** The display metrics of the current page's resources; null before a page recorded them. */
    private static volatile android.util.DisplayMetrics sDisplayMetrics;

    /** Records the display metrics of a page's resources (they change with size and density). */
    public static void updateDisplayMetrics(android.util.DisplayMetrics metrics) {
        if (metrics != null) {
            android.util.DisplayMetrics copy = new android.util.DisplayMetrics();
            copy.setTo(metrics);
            sDisplayMetrics = copy;
        }
    }

    public static android.util.DisplayMetrics getDisplayMetrics() {
        return sDisplayMetrics;
    }
}
