/*
 * Computes a spring animation in closed form. initialize, which getInterpolation runs lazily,
 * derives the roots or damped frequency, the displacement endValue - startValue and a duration in
 * seconds, and copies the spring parameters into the latched fields. The solution methods read
 * only those latched fields. Each fraction is turned into a time (fraction times duration) and
 * evaluated with the underdamped, critically damped or overdamped formula, chosen by dampingRatio.
 * Values for interior fractions are memoized until an endpoint fraction clears ready and the
 * cache.
 */
package app.animation;

import android.view.animation.Interpolator;

import app.animation2.SpringMath;
import app.animation2.VAnimLog;

import java.util.HashMap;

public class SpringFormulaInterpolator implements Interpolator {

    private float precision = 0.001f;
    /**
     * Every constructor overwrites this and dampingRatio, or throws.
     */
    private float naturalFrequency = (float) Math.sqrt(1500.0f);
    private float dampingRatio = 0.5f;
    private float dampedFrequency;

    /**
     * The cached values are read only while active is true, by cacheRoots and estimateDuration,
     * and latchSolutionParams copies them into the latched fields.
     */
    private float cachedNaturalFrequency = (float) Math.sqrt(1500.0f);
    private float cachedDampingRatio = 0.5f;
    private float cachedFirstRoot, cachedSecondRoot;
    private float cachedDampedFrequency;

    private float startValue = 0;
    private float endValue = 1;
    private float displacement = Float.MAX_VALUE;
    /**
     * Field initializers run in order, so these use the default precision: 0.001 * 0.75 = 0.00075
     * and 0.00075 * 62.5 = 0.046875; setPrecision recomputes both.
     */
    private float displacementThreshold = precision * 0.75f;
    private float velocityThreshold = displacementThreshold * 62.5f;

    private float initialVelocity = 0.0f;
    /**
     * MAX_VALUE makes isAtRest false before the first evaluation, since it exceeds any threshold.
     */
    private float currentValue = Float.MAX_VALUE;
    private float currentVelocity = Float.MAX_VALUE;
    /**
     * While true, initialize does nothing; constructors and endpoint fractions clear it so the
     * next call recomputes everything.
     */
    private boolean ready = false;
    private boolean active = false;
    private boolean latched = false;
    /**
     * When false, initialize multiplies initialVelocity by the displacement.
     */
    private boolean useRelativeVelocity = true;
    private int direction = 1;
    private float firstRoot, secondRoot;
    /**
     * MAX_VALUE marks the settle time as not yet computed.
     */
    private float settleTime = Float.MAX_VALUE;
    private float startDelay = 0;
    private float criticalConstant = 9.232803f;
    // Interpolated values already computed for a fraction
    private HashMap<Float, Float> valueCache = new HashMap<>();

    /**
     * The parameters actually read by the three solution methods; initialize fills them from the
     * current spring.
     */
    private float latchedNaturalFrequency;
    private float latchedDampingRatio;
    private float latchedFirstRoot;
    private float latchedSecondRoot;
    private float latchedDampedFrequency;

    /**
     * In seconds; 0 means not estimated yet, and getDuration and initialize then estimate it.
     */
    private float duration = 0f;

    private static final String TAG = "SpringFormulaInterpol";

    /**
     * For type 0, stiffness 1500 and ratio 0.5 give naturalFrequency sqrt(1500) ≈ 38.73 and
     * dampingRatio 0.5; a non-positive first constant or a negative second one throws.
     */
    public SpringFormulaInterpolator(float springConstant, float dampingConstant, int springType) {
        switch (springType) {
            case 1: // duration and bounce
                if (springConstant <= 0.0f) throw new IllegalArgumentException("duration constant must be positive.");
                if (dampingConstant < 0.0f) throw new IllegalArgumentException("bounce must be non-negative");
                dampingRatio = SpringMath.reciprocalOfOnePlus(dampingConstant);
                naturalFrequency = SpringMath.settleTimeFromThreshold(springConstant, dampingRatio);
                break;
            case 2: // tension and friction
                if (springConstant <= 0.0f) throw new IllegalArgumentException("tension constant must be positive.");
                if (dampingConstant < 0.0f) throw new IllegalArgumentException("friction must be non-negative");
                naturalFrequency = SpringMath.squareRoot(springConstant);
                dampingRatio = SpringMath.dampingFromMass(springConstant, dampingConstant);
                break;
            case 0: // stiffness and damping ratio
                if (springConstant <= 0.0f) throw new IllegalArgumentException("Spring stiffness constant must be positive.");
                if (dampingConstant < 0.0f) throw new IllegalArgumentException("Damping ratio must be non-negative");
                naturalFrequency = (float) Math.sqrt(springConstant);
                dampingRatio = dampingConstant;
                break;
            default:
                throw new IllegalArgumentException("springType must be one of the TYPE_SPRING, TYPE_DURATION, TYPE_REBOUND constants!");
        }
        ready = false;
        duration = 0f;
        settleTime = Float.MAX_VALUE;
    }

    public SpringFormulaInterpolator(float startValue, float endValue, float springConstant, float dampingConstant, int springType) {
        // Endpoints are set after delegation, and ready is cleared again so initialize sees them.
        this(springConstant, dampingConstant, springType);
        this.startValue = startValue;
        this.endValue = endValue;
        ready = false;
        duration = 0f;
        settleTime = Float.MAX_VALUE;
    }

    /**
     * ready is not cleared, so the new thresholds only affect later isAtRest checks.
     */
    public void setPrecision(float precision) {
        this.precision = precision;
        displacementThreshold = precision * 0.75f;
        velocityThreshold = displacementThreshold * 62.5f;
    }

    /**
     * Returns π / (ω·sqrt(1 - ζ²)), half a period of the damped oscillation; with the defaults, π
     * / 33.54 ≈ 0.0937 s.
     */
    private float computeSettleTime() {
        float omegaSquared = naturalFrequency * naturalFrequency;
        return (float) (Math.PI / Math.sqrt(omegaSquared - omegaSquared * dampingRatio * dampingRatio));
    }

    /**
     * Evaluates end - (d + t·(v0 + ω·d))·e^(-ωt); at t = 0 it gives end - d, the start value.
     */
    private void applyCriticallyDamped(float time) {
        float decay = (float) Math.pow(Math.E, -latchedNaturalFrequency * time);
        float startDisplacement = displacement;
        float velocityTerm = initialVelocity + latchedNaturalFrequency * displacement;
        float target = endValue;
        float offset = (startDisplacement + time * velocityTerm) * decay;
        currentValue = target - offset;
        currentVelocity = velocityTerm * decay + offset * -latchedNaturalFrequency;
    }

    private void applyOverdamped(float time) {
        // The two coefficients sum to the displacement, so at t = 0 the value is endValue -
        // displacement, the start.
        float firstCoefficient = displacement - (latchedSecondRoot * displacement - initialVelocity) / (latchedSecondRoot - latchedFirstRoot);
        float secondCoefficient = (displacement * latchedSecondRoot - initialVelocity) / (latchedSecondRoot - latchedFirstRoot);
        currentValue = (float) (endValue - (firstCoefficient * Math.pow(Math.E, latchedSecondRoot * time) + secondCoefficient * Math.pow(Math.E, latchedFirstRoot * time)));
        currentVelocity = (float) (firstCoefficient * latchedSecondRoot * Math.pow(Math.E, latchedSecondRoot * time) + secondCoefficient * latchedFirstRoot * Math.pow(Math.E, latchedFirstRoot * time));
    }

    private void cacheRoots() {
        // Returns at once unless active; otherwise clears latched so latchSolutionParams can copy
        // the cached values once settleTime has passed.
        if (!active) return;
        if (approximatelyEquals(settleTime, Float.MAX_VALUE)) {
            settleTime = computeSettleTime();
        }
        if (cachedDampingRatio > 1.0f) {
            cachedFirstRoot = (float) (-cachedDampingRatio * cachedNaturalFrequency + cachedNaturalFrequency * Math.sqrt(cachedDampingRatio * cachedDampingRatio - 1.0f));
            cachedSecondRoot = (float) (-cachedDampingRatio * cachedNaturalFrequency - cachedNaturalFrequency * Math.sqrt(cachedDampingRatio * cachedDampingRatio - 1.0f));
        } else if (cachedDampingRatio >= 0.0f && cachedDampingRatio < 1.0f) {
            cachedDampedFrequency = (float) (cachedNaturalFrequency * Math.sqrt(1.0f - cachedDampingRatio * cachedDampingRatio));
        }
        latched = false;
    }

    private void applyUnderdamped(float time) {
        // Evaluates end - (d·cos(ωd·t) + B·sin(ωd·t))·e^(-ζωt) with B = (ζωd + v0)/ωd, which also
        // gives the start value at t = 0.
        float decay = (float) Math.pow(Math.E, -latchedDampingRatio * latchedNaturalFrequency * time);
        float cosine = (float) Math.cos(latchedDampedFrequency * time);
        float sine = (float) Math.sin(latchedDampedFrequency * time);
        float startDisplacement = displacement;
        float frequency = latchedDampedFrequency;
        float ratio = latchedDampingRatio;
        float omega = latchedNaturalFrequency;
        float sineAmplitude = 1.0f / frequency * (ratio * omega * startDisplacement + initialVelocity);
        currentValue = endValue - (startDisplacement * cosine + sineAmplitude * sine) * decay;
        currentVelocity = -omega * startDisplacement * ratio + decay * (-frequency * startDisplacement * sine + frequency * sineAmplitude * cosine);
    }

    // Switches to the cached spring parameters once the settle time has passed
    private void latchSolutionParams(float time) {
        // Copies only once per cacheRoots call, because latched stays true afterwards.
        if (active && !latched && time > settleTime) {
            latchedNaturalFrequency = cachedNaturalFrequency;
            latchedDampingRatio = cachedDampingRatio;
            latchedFirstRoot = cachedFirstRoot;
            latchedSecondRoot = cachedSecondRoot;
            latchedDampedFrequency = cachedDampedFrequency;
            latched = true;
        }
    }

    private void stopIfCriticallyDamped() {
        // Clears active for ζ ≥ 1, so the cached-parameter path can only remain for underdamped
        // springs.
        if (active && dampingRatio >= 1.0f) {
            active = false;
        }
    }

    private static boolean approximatelyEquals(float a, float b) {
        // A 1e-6 absolute tolerance; NaN counts as equal to NaN here.
        return approximatelyEqualsWithin(a, b, 1.0E-6f);
    }

    private static boolean approximatelyEqualsWithin(float a, float b, float epsilon) {
        if (Float.isNaN(a) && Float.isNaN(b)) return true;
        if (Float.isNaN(a) || Float.isNaN(b)) return false;
        // Exact equality first, so equal infinities match even though their difference is NaN.
        if (a == b) return true;
        return Math.abs(a - b) < Math.abs(epsilon);
    }

    // Duration in seconds until the amplitude has decayed to 1/1000
    private float estimateDuration() {
        if (active) {
            if (approximatelyEquals(settleTime, Float.MAX_VALUE)) {
                settleTime = computeSettleTime();
            }
            // While active, the decay estimate from the cached parameters is added to the settle
            // time.
            float estimate = (float) (Math.log(1000.0f / (float) Math.sqrt(1.0f - cachedDampingRatio * cachedDampingRatio)) / (cachedDampingRatio * cachedNaturalFrequency));
            return settleTime + estimate;
        }
        if (dampingRatio <= 0.0f || naturalFrequency <= 0.0f) {
            VAnimLog.error(TAG, "Uninitialized spring model");
            return 0.0f;
        }
        if (dampingRatio < 1.0f) {
            // With ζ = 0.5 and ω ≈ 38.73: ln(1000 / 0.866) ≈ 7.052, and 7.052 / 19.365 ≈ 0.364 s.
            return (float) (Math.log(1000.0f / (float) Math.sqrt(1.0f - dampingRatio * dampingRatio)) / (dampingRatio * naturalFrequency));
        } else if (dampingRatio == 1.0f) {
            // With ω ≈ 38.73 this gives 9.232803 / 38.73 ≈ 0.238 s.
            return criticalConstant / naturalFrequency;
        }
        // Reached for ζ > 1, so an overdamped spring gets a zero duration here.
        VAnimLog.error(TAG, "error, estimateDuration is 0");
        return 0.0f;
    }

    @Override
    public float getInterpolation(float fraction) {
        initialize();
        // A hit returns before any state update, so currentValue and currentVelocity keep the
        // values from the last computed fraction.
        if (valueCache.containsKey(fraction)) {
            float value = valueCache.get(fraction);
            VAnimLog.debug(TAG, "fraction: " + fraction + ", cache value =" + value);
            return value;
        }
        // Checks the state left by the previous evaluation; once at rest, currentValue is held and
        // returned for later interior fractions.
        if (this.isAtRest()) {
            currentVelocity = 0.0f;
        } else {
            // For example, fraction 0.5 with a 0.364 s duration evaluates the spring at 0.182 s.
            float currentDuration = fraction * duration;
            latchSolutionParams(currentDuration);
            if (dampingRatio > 1.0f) {
                applyOverdamped(currentDuration);
            } else if (dampingRatio == 1.0f) {
                applyCriticallyDamped(currentDuration);
            } else {
                applyUnderdamped(currentDuration);
            }
        }
        VAnimLog.debug(TAG, "getInterpolation: " + fraction + ", value: " + currentValue + ", velocity " + currentVelocity);
        // Endpoints return the exact start or end value rather than the computed one, and clear
        // ready and the cache so the next run re-initializes.
        if (fraction <= 0f || fraction >= 1f) {
            ready = false;
            valueCache.clear();
            float endValue = fraction <= 0f ? startValue : this.endValue;
            VAnimLog.debug(TAG, "fraction: " + fraction + ", actual value =" + endValue);
            return endValue;
        }
        valueCache.put(fraction, currentValue);
        return currentValue;
    }

    /**
     * Converts seconds to milliseconds and adds startDelay, e.g. 0.364 s gives 364 ms.
     */
    public float getDuration() {
        if (approximatelyEquals(duration, 0f)) {
            duration = estimateDuration();
        }
        return duration * 1000 + startDelay;
    }

    public void initialize() {
        if (ready) return;
        // Throws only when both endpoints are MAX_VALUE.
        if (startValue == Float.MAX_VALUE && endValue == Float.MAX_VALUE) {
            throw new IllegalArgumentException("Spring start value and end value are disable.");
        }
        if (valueCache != null) valueCache.clear();
        if (dampingRatio > 1.0f) {
            // For example, ζ = 2 and ω = 10 give roots -20 + 17.32 = -2.68 and -20 - 17.32 =
            // -37.32.
            firstRoot = (float) (-dampingRatio * naturalFrequency + naturalFrequency * Math.sqrt(dampingRatio * dampingRatio - 1.0f));
            secondRoot = (float) (-dampingRatio * naturalFrequency - naturalFrequency * Math.sqrt(dampingRatio * dampingRatio - 1.0f));
        } else if (dampingRatio >= 0.0f && dampingRatio < 1.0f) {
            dampedFrequency = (float) (naturalFrequency * Math.sqrt(1.0f - dampingRatio * dampingRatio));
        }
        displacement = endValue - startValue;
        currentValue = startValue;
        // The duration is estimated once; later runs of initialize keep it.
        if (approximatelyEquals(duration, 0f)) {
            duration = estimateDuration();
        }
        latchedNaturalFrequency = naturalFrequency;
        latchedDampingRatio = dampingRatio;
        latchedFirstRoot = firstRoot;
        latchedSecondRoot = secondRoot;
        latchedDampedFrequency = dampedFrequency;
        // This runs before cacheRoots, so with ζ ≥ 1 cacheRoots returns immediately.
        stopIfCriticallyDamped();
        cacheRoots();
        if (this.initialVelocity != 0.0f) {
            if (displacement == 0.0f) {
                VAnimLog.warn(TAG, "The displacement is 0, Please check the parameters!");
            } else {
                direction = displacement >= 0.0f ? 1 : -1;
                // For example, a velocity of 2 with a displacement of 10 becomes 20.
                if (!useRelativeVelocity) {
                    initialVelocity *= displacement;
                }
            }
        }
        ready = true;
    }

    public boolean isAtRest() {
        // Requires both the velocity and the distance to the end to be below their thresholds.
        return Math.abs(currentVelocity) < velocityThreshold && Math.abs(endValue - currentValue) < displacementThreshold;
    }
}
