/*
 * Maps animation progress in [0, 1] to the fraction of a spring travel from 0 to a target
 * distance. Every constructor and start method configures the SpringPhysics model through
 * startWithParams. Each getInterpolation call turns progress into model time via duration and
 * reads the spring position. It can blend that step with an average of recorded velocity samples,
 * then clamps or nudges the position near the target before dividing by the distance. The stored
 * position and last fraction carry over between calls, so each result depends on the frame before
 * it.
 */
package app.animation6;

import android.view.animation.Interpolator;

import spring.SpringConfig;
import sybenix.util.DeviceUtils;
import sybenix.util.SybeNixLog;

public class ReboundInterpolator implements Interpolator {
    /**
     * Fraction returned by the previous frame; the clamp test compares against it to see whether
     * the output has stopped dropping.
     */
    private float lastValue;
    /**
     * Settle duration from the model plus 20; getInterpolation multiplies progress by this and
     * divides by 1000 to get model time.
     */
    protected float duration;


    private float velocity = 0;

    private final SpringConfig springConfig = new SpringConfig(defaultTension, defaultFriction);
    private boolean correctionEnabled = false;
    private int sampleCount = 0;
    private int sampleIndex = 0;
    private float averageVelocity = 0;
    private float position = 0;
    private boolean correctionStarted = false;
    private static double defaultTension = 90;
    private static double defaultFriction = 20;
    private static final int paramsCount = 5;
    /**
     * Ring buffer of the last five non-zero samples; sampleIndex is the next slot to write and
     * sampleCount saturates at five.
     */
    private final float[] velocitySamples = new float[paramsCount];
    private boolean clampToTarget = false;

    private final sybenix.springs.SpringPhysics physicsModel = new sybenix.springs.SpringPhysics(null);

    /**
     * Both thresholds come from DeviceUtils.getFloatProperty with 5 and 20 as second argument,
     * truncated by the int cast; they gate the nudge step.
     */
    private static final int displacementThreshold = (int) DeviceUtils.getFloatProperty("test_correction_displacement_threshold", 5);
    private static final int velocityThreshold = (int) DeviceUtils.getFloatProperty("test_correction_velocity_threshold", 20);

    private static float velocityScale = 1.f;
    private static float displacementScale = 1.f;

    /**
     * Averages only the filled slots; an empty buffer yields 0, which turns the correction off.
     */
    private float averageSamples() {
        if (sampleCount == 0) {
            return 0;
        }
        float total = 0;
        for (int i = 0; i < sampleCount; i++) {
            total += velocitySamples[i];
        }
        return total / sampleCount;
    }

    public ReboundInterpolator() {
        this(1000f);
    }

    public ReboundInterpolator(float distance) {
        this(distance, 0, defaultTension, defaultFriction);
    }

    public ReboundInterpolator(float distance, int direction, double tension, double friction) {
        this(distance, direction, tension, friction, velocityScale, displacementScale);
    }

    public ReboundInterpolator(float distance, int direction, double tension, double friction, float velocityScale,
                               float displacementScale) {
        startWithParams(distance, direction, tension, friction, velocityScale, displacementScale);
    }

    /**
     * Example: after seven non-zero samples, sampleCount is 5, sampleIndex is 2, and slots 0 and 1
     * hold the sixth and seventh values.
     */
    public void addSample(float velocity) {
        if (velocity == 0) {
            return;
        }
        velocitySamples[sampleIndex] = velocity;
        sampleCount++;
        if (sampleCount > paramsCount) {
            sampleCount = paramsCount;
        }
        sampleIndex = ++sampleIndex % paramsCount;
    }

    public void setCorrectionEnabled(boolean enabled) {

        correctionEnabled = enabled;
    }

    public float getPosition() {
        return position;
    }

    public float getDuration() {

        return duration;
    }

    public float getVelocity() {

        return velocity;
    }

    /**
     * Clears samples and the correction latch; velocity, lastValue and both enable flags are kept.
     */
    public void reset() {
        sampleCount = 0;
        sampleIndex = 0;
        averageVelocity = 0;
        position = 0;
        correctionStarted = false;
    }

    @Override
    public float getInterpolation(float input) {
        // Exact completion returns 1 without updating position or lastValue.
        if (Float.compare(input, 1f) == 0) {
            return 1f;
        }
        float value = input * duration;
        value /= 1000f;
        float newPosition = physicsModel.getPosition(value);

        float displacement = newPosition - position;
        if (correctionEnabled) {
            // The average is latched on the first corrected frame, so later samples have no effect
            // until reset.
            if (!correctionStarted) {
                averageVelocity = averageSamples();
                correctionStarted = true;
            }

            // Example: position 100, raw position 130, average 10 gives 100 + (10 + 30) / 2 = 120.
            if (Math.abs(averageVelocity) > 0 && Math.abs(averageVelocity) < Math.abs(displacement)) {
                newPosition = position + (averageVelocity + displacement) / 2.f;
            }
        }
        velocity = physicsModel.getVelocity(value);

        if (physicsModel.isAtEquilibrium(value)) {

            SybeNixLog.verbose("ReboundInterpolator", "equilibrium at" + value);
        }

        float offset = Math.abs(physicsModel.getOffset());
        float safeDistance = physicsModel.getEndValue() - physicsModel.getStartValue();
        float finalValue = offset + safeDistance;

        // With a near-zero distance the result is taken against offset plus distance instead of
        // the distance.
        if (Math.abs(safeDistance) < 0.00001f) {
            return (newPosition + finalValue) / (finalValue);
        }
        // Example: distance 500, position 499.2, lastValue 0.99: 0.9984 >= 0.99 and |round(-0.8)|
        // is 1, so the result is exactly 1.
        if (clampToTarget && (Math.abs(newPosition) >= Math.abs(safeDistance) ||
                (lastValue <= newPosition / safeDistance && Math.abs(Math.round(newPosition - safeDistance)) < 2))
        ) {
            newPosition = safeDistance;
        } else if ((Math.abs(velocity) > velocityThreshold || Math.abs(Math.round(displacement)) > displacementThreshold)
                && Math.round(newPosition - safeDistance) == 0) {
            // Reached while still fast or stepping far but rounding onto the target. Example:
            // distance 500, position 499.7, velocity 50 gives 500.7 / 500 = 1.0014.
            if (newPosition > 0) {
                newPosition += 1f;
            } else {
                newPosition -= 1f;
            }
        }
        position = newPosition;
        lastValue = (newPosition) / safeDistance;

        return lastValue;
    }

    public void setClampToTarget(boolean clamp) {

        this.clampToTarget = clamp;
    }

    public void startWithConfig(float distance, int direction) {

        startWithTension(distance, direction, springConfig.tension, springConfig.friction);
    }

    public void startWithTension(float distance, int direction, double tension, double friction) {

        startWithParams(distance, direction, tension, friction, velocityScale, displacementScale);
    }

    /**
     * Restarts the spring from 0; position, samples and lastValue are not reset here.
     */
    public void startWithParams(float distance, int direction, double tension, double friction,
                                                                             float velocityScale, float displacementScale) {

        this.springConfig.tension = tension;
        this.springConfig.friction = friction;
        SybeNixLog.verbose("ReboundInterpolator", "tension=" + tension + " , friction=" + friction);
        physicsModel.setup(0f, distance, direction, springConfig, velocityScale, displacementScale);
        duration = physicsModel.getSettleDuration() + 20f;
    }
}
