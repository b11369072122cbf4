/*
 * Eases an animation out by returning 1 minus (1 minus progress) to the power 4.5, so progress 0.5
 * gives about 0.956.
 */
package app.animation3;

import android.view.animation.Interpolator;

public class PowerInterpolator implements Interpolator {

    private final float tension;
    private float scale;

    public PowerInterpolator() {
        this.tension = 1.5f;
        this.scale = 1.0f;
    }

    @Override
    public float getInterpolation(float input) {
        return scale * (1.0f - (float) Math.pow(1.0f - input, 4.5));
    }
}
