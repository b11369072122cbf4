/*
 * Converts density-independent pixels to pixels, e.g. 10 dip at density 2.0 gives 20.
 */
package app.display;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DisplayUtils {

    public static float dipToPx(DisplayMetrics metrics, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }

}
