package support;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.PathInterpolator;

/**
 * View-level effects that go with the light effects. Type 2 is the bounce: the view grows by the
 * given strength (a fraction of its size) and settles back; the mode is how many times it plays.
 */
public class ViewEffectHelper {
    public static final int TYPE_BOUNCE = 2;
    private static final float DEFAULT_STRENGTH = 0.02f;
    private static final long BOUNCE_DURATION = 300L;

    public static void applyDefaultEffect(View view, int type, int mode) {
        applyEffect(view, DEFAULT_STRENGTH, type, mode);
    }

    /** Bounce strength for a draw level: the default strength per level (level 1 gives 0.02). */
    public static float toRate(int level) {
        return Math.max(0, level) * DEFAULT_STRENGTH;
    }

    /** The bounce that follows an ambient light's start, at the given rate. */
    public static void attachCorner(View view, float rate, int mode) {
        applyEffect(view, rate, TYPE_BOUNCE, mode);
    }

    /**
     * The bounce at the light's strength (else at the rate), and the view's outline ambient shadow
     * takes the light's colour.
     */
    public static void applyAmbientColor(View view, float strength, float rate, int mode, int color) {
        if (view == null) {
            return;
        }
        applyEffect(view, strength > 0f ? strength : rate, TYPE_BOUNCE, mode);
        view.setOutlineAmbientShadowColor(color);
    }

    public static void applyEffect(View view, float strength, int type, int mode) {
        if (view == null || type != TYPE_BOUNCE || strength <= 0f || mode <= 0) {
            return;
        }
        float peak = 1f + strength;
        ObjectAnimator bounce = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, peak, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, peak, 1f));
        bounce.setDuration(BOUNCE_DURATION);
        bounce.setRepeatCount(mode - 1);
        bounce.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));
        bounce.start();
    }
}
