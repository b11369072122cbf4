package ui.animation2;

import android.animation.TimeInterpolator;

/**
 * A shared animation interpolator and an interpolation helper method.
 */
public class InterpolatorUtils {
    public static final TimeInterpolator default_interpolator = new DefaultInterpolator();

    /**
     * Rounds to the nearest int; lerp(0, 10, 0.26f) gives 3. Amounts outside 0..1 extrapolate past
     * stop or before start.
     */
    public static int lerp(int start, int stop, float amount) {
        return start + Math.round(amount * (stop - start));
    }
}
