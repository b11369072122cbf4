/*
 * Interpolator with three behaviors chosen by mode: 0 follows a SpringPhysics run from 0 to a
 * distance, 1 follows a fixed normalized exponential ease, and other values return the input
 * unchanged. Constructors and start methods configure the spring and set duration to its settle
 * time plus 20, which scales progress into model time. An optional ScrollEndListener is told when
 * spring or decay progress hits exactly 1, or when the model reports equilibrium.
 */
package app.animation6;

import android.view.animation.Interpolator;

import spring.SpringConfig;
import sybenix.util.SybeNixLog;

public class VpInterpolator implements Interpolator {
    private float lastValue;
    protected float duration;
    private static final float tension = 90;
    private static final float friction = 20;

    private float lastPosition = 0;

    private final SpringConfig springConfig = new SpringConfig(tension, friction);
    /**
     * Static defaults 1 and 10, passed as the two scale arguments of setup.
     */
    private static float frictionScale = 10.f;
    private static float tensionScale = 1.f;
    private final sybenix.springs.SpringPhysics physicsModel = new sybenix.springs.SpringPhysics(null);

    /**
     * easeCurve(1) evaluates the upper branch at 8, about 0.9994, so normalizer scales the decay
     * to about 1 at input 1; offset holds the float rounding left between 1 and that product.
     */
    private static final float normalizer = 1f / easeCurve(1f);
    private static final float offset = 1f - normalizer * easeCurve(1f);

    private ScrollEndListener reboundInterpolator;
    private int mode = 0;


    public VpInterpolator() {
        this(1000f);
    }

    public VpInterpolator(float distance) {
        this(distance, 0, tension, friction);
    }

    public VpInterpolator(float distance, int direction, double tension, double friction) {
        this(distance, direction, tension, friction, tensionScale, frictionScale);
    }

    public VpInterpolator(float distance, int direction, double tension, double friction, float tensionScale,
                          float frictionScale) {
        startWithParams(distance, direction, tension, friction, tensionScale, frictionScale);
    }

    public interface ScrollEndListener {
        void endScroll();
    }

    /**
     * Two-stage curve on 8x: below 1 it rises slowly, afterwards it approaches its end
     * exponentially.
     */
    private static float easeCurve(float val) {
        // Both branches give e^-1 (0.36787945) at scaled value 1, so the curve is continuous, and
        // input 0 gives exactly 0.
        val *= 8;
        if (val < 1) {
            return val - (1 - (float) Math.exp(-val));
        }
        return 0.36787945F + 0.63212055F * (1f - (float) Math.exp(1 - val));
    }

    public float getDuration() {

        return duration;
    }

    public float getRemainingDistance() {
        // Non-spring modes report 0 regardless of the model.
        if (mode == 0) {

            return physicsModel.getRemainingDistance();
        }

        return 0;
    }

    public float interpolateSpring(float input) {
        // Exact completion notifies the listener and returns 1 without consulting the model.
        if (Float.compare(input, 1f) == 0) {
            if (reboundInterpolator != null) {
                reboundInterpolator.endScroll();
            }

            return 1.f;
        }

        float value = input * duration;
        value /= 1000f;
        float newPosition = physicsModel.getPosition(value);

        // The listener runs on every frame that lands at equilibrium, so it may be called several
        // times per run, plus once more at input 1.
        if (physicsModel.isAtEquilibrium(value)) {

            SybeNixLog.verbose("VPInterpolator2", "equilibrium at" + value);
            if (reboundInterpolator != null) {
                reboundInterpolator.endScroll();
            }
        }

        float offset = Math.abs(physicsModel.getOffset());
        float safeDistance = physicsModel.getEndValue() - physicsModel.getStartValue();
        float finalValue = offset + safeDistance;

        // A near-zero distance is measured against offset plus distance instead of the distance.
        if (Math.abs(safeDistance) < 0.00001f) {
            return (newPosition + finalValue) / (finalValue);
        }


        // The raw spring position is divided by the distance, with no correction or clamping.
        lastValue = newPosition / safeDistance;
        SybeNixLog.verbose("VPInterpolator2", "getInterpolation mValue=" + lastValue);

        return lastValue;
    }

    public float interpolateDecay(float input) {
        // Input 1 notifies the listener but still falls through to the curve, unlike the spring
        // path.
        if (Float.compare(input, 1f) == 0) {
            if (reboundInterpolator != null) {
                reboundInterpolator.endScroll();
            }
        }

        float result = normalizer * easeCurve(input);
        // Input 0 yields exactly 0, so offset is added only once the curve has risen.
        if (result > 0) {
            result += offset;
        }

        return result;
    }

    public void setMode(int mode) {

        this.mode = mode;
    }

    public void setReboundInterpolator(ScrollEndListener reboundInterpolator) {

        this.reboundInterpolator = reboundInterpolator;
    }

    /**
     * Copies the two values only; the running spring changes when startWithDistance is next
     * called.
     */
    public void setSpringConfig(SpringConfig springConfig) {
        this.springConfig.tension = springConfig.tension;
        this.springConfig.friction = springConfig.friction;
    }

    @Override
    public float getInterpolation(float input) {
        if (mode == 0) {

            return interpolateSpring(input);
        } else if (mode == 1) {

            return interpolateDecay(input);
        }
        return input;
    }

    public void startWithDistance(float distance, int direction) {
        SybeNixLog.verbose("VPInterpolator2", "setValue distance=" + distance + " , tension=" + springConfig.tension +
                ", friction=" + springConfig.friction);

        startWithTension(distance, direction, springConfig.tension, springConfig.friction);
    }

    public void startWithTension(float distance, int direction, double tension, double friction) {

        startWithParams(distance, direction, tension, friction, tensionScale, frictionScale);
    }

    /**
     * Overwrites springConfig, so a later startWithDistance reuses these tension and friction
     * values.
     */
    public void startWithParams(float distance, int direction, double tension, double friction,
                                                                             float tensionScale, float frictionScale) {

        this.springConfig.tension = tension;
        this.springConfig.friction = friction;
        SybeNixLog.verbose("VPInterpolator2", "tension=" + tension + " , friction=" + friction);
        physicsModel.setup(0f, distance, direction, springConfig, tensionScale, frictionScale);
        duration = physicsModel.getSettleDuration() + 20f;
    }
}
