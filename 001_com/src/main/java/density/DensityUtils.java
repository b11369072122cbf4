package density;

import android.util.DisplayMetrics;

/**
 * The device's default display density (its stable density, before any display-size change by the
 * user), as a scale factor like DisplayMetrics.density.
 */
public class DensityUtils {
    public static float getDefaultDensity() {
        return DisplayMetrics.DENSITY_DEVICE_STABLE / (float) DisplayMetrics.DENSITY_DEFAULT;
    }
}
