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

    /** Diagonal of the screen in inches, from the real display size and its pixel densities. */
    public static double getScreenInches(android.content.Context context) {
        android.util.DisplayMetrics metrics = realMetrics(context);
        if (metrics == null || metrics.xdpi <= 0 || metrics.ydpi <= 0) {
            return 0;
        }
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    /** Long side over short side of the real display, e.g. 2400x1080 gives 2.22; 0 if unknown. */
    public static float getScreenRatio(android.content.Context context) {
        android.util.DisplayMetrics metrics = realMetrics(context);
        if (metrics == null) {
            return 0;
        }
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide <= 0 ? 0 : longSide / (float) shortSide;
    }

    private static android.util.DisplayMetrics realMetrics(android.content.Context context) {
        if (context == null) {
            return null;
        }
        android.view.WindowManager windowManager =
                (android.view.WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        if (windowManager == null) {
            metrics.setTo(context.getResources().getDisplayMetrics());
        } else {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        }
        return metrics;
    }
}
