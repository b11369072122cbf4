// Stand-in for the app maker's spring-animation library (package com.torviria.animation.google, a port of
// androidx dynamicanimation; not served by any registry): the spring settings and physics model, the
// counterpart of androidx SpringForce. A unit mass on a damped spring pulled toward a final position, set as
// stiffness + damping ratio, duration + bounce, tension + friction, or two duration + bounce phases.
package com.torviria.animation.google;

public class SpringForce {
    /** Relative tolerance that the duration-based settings settle into (0.1%). */
    private static final double SETTLE_TOLERANCE = 0.001;
    /** (1 + x) e^-x = 0.001 at x = 9.2328: a critically damped spring settles after 9.2328 / omega. */
    private static final double CRITICAL_SETTLE = 9.232803;
    /** The velocity threshold follows the value threshold by this factor, as in SpringForce. */
    private static final double VELOCITY_THRESHOLD_MULTIPLIER = 1000.0 / 16.0;
    private static final double UNSET = Double.MAX_VALUE;

    private double naturalFreq = Math.sqrt(1500.0);
    private double dampingRatio = 0.5;
    private double finalPosition = UNSET;
    private double startPosition = UNSET;
    private double valueThreshold = UNSET;
    private double velocityThreshold;
    private boolean snapAtRest = true;

    // Two-phase settings from r(): phase one runs for phaseOneMs, then phase two takes over.
    private boolean twoPhase = false;
    private long phaseOneMs = 0;
    private double phaseTwoFreq;
    private double phaseTwoDamping;
    private long elapsedMs = 0;

    private final DynamicAnimationBase.MassState state = new DynamicAnimationBase.MassState();

    public SpringForce() {
    }

    /** Stiffness, in (value units)/s^2 per unit displacement. */
    public SpringForce w(float stiffness) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        naturalFreq = Math.sqrt(stiffness);
        twoPhase = false;
        return this;
    }

    /** Damping ratio: below 1 bounces, 1 is critical, above 1 creeps in. */
    public SpringForce p(float ratio) {
        if (ratio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        dampingRatio = ratio;
        twoPhase = false;
        return this;
    }

    /** Stiffness and damping ratio together. */
    public SpringForce v(float stiffness, float ratio) {
        w(stiffness);
        return p(ratio);
    }

    /**
     * Duration (seconds) and bounce: the damping ratio is 1 / (1 + bounce), so 0 is critically damped,
     * and the stiffness is chosen so that the spring settles within 0.1% of its travel in duration.
     */
    public SpringForce q(float duration, float bounce) {
        double[] fz = fromDurationBounce(duration, bounce);
        naturalFreq = fz[0];
        dampingRatio = fz[1];
        twoPhase = false;
        return this;
    }

    /**
     * Tension and friction in Origami units (as the app's SpringConverter reads them): acceleration =
     * tension * (end - x) - friction * v, so stiffness = tension and damping ratio = friction / (2 sqrt(tension)).
     */
    public SpringForce u(float tension, float friction) {
        double t = tension == 0 ? 0.0 : 194.0 + (tension - 30.0) * 3.62;
        double f = friction == 0 ? 0.0 : 25.0 + (friction - 8.0) * 3.0;
        if (t <= 0) {
            throw new IllegalArgumentException("Spring tension must be positive.");
        }
        naturalFreq = Math.sqrt(t);
        dampingRatio = Math.max(0, f) / (2 * naturalFreq);
        twoPhase = false;
        return this;
    }

    /**
     * Two phases: the (duration, bounce) spring drives the first duration seconds, then the
     * (duration2, bounce2) spring settles from wherever the first left the value and velocity.
     */
    public SpringForce r(float duration, float bounce, float duration2, float bounce2) {
        double[] one = fromDurationBounce(duration, bounce);
        double[] two = fromDurationBounce(duration2, bounce2);
        naturalFreq = one[0];
        dampingRatio = one[1];
        phaseTwoFreq = two[0];
        phaseTwoDamping = two[1];
        phaseOneMs = (long) (duration * 1000);
        twoPhase = true;
        return this;
    }

    private static double[] fromDurationBounce(float duration, float bounce) {
        if (duration <= 0) {
            throw new IllegalArgumentException("Spring duration must be positive.");
        }
        if (bounce <= -1) {
            throw new IllegalArgumentException("Spring bounce must be greater than -1.");
        }
        double zeta = 1.0 / (1.0 + bounce);
        double omega;
        if (zeta < 1) {
            omega = Math.log(1 / (SETTLE_TOLERANCE * Math.sqrt(1 - zeta * zeta))) / (zeta * duration);
        } else {
            // Critical (and, for negative bounce, overdamped) springs use the critical settle constant.
            omega = CRITICAL_SETTLE / duration;
        }
        return new double[]{omega, zeta};
    }

    /** The final position the spring pulls toward. */
    public SpringForce s(float position) {
        finalPosition = position;
        return this;
    }

    public float h() {
        return (float) finalPosition;
    }

    /** With true, the spring lands exactly on the final position, at rest, once inside the thresholds. */
    public SpringForce t(boolean snapToEndAtRest) {
        snapAtRest = snapToEndAtRest;
        return this;
    }

    /** Value threshold for the rest test; the velocity threshold follows it. */
    public SpringForce x(double precision) {
        valueThreshold = Math.abs(precision);
        velocityThreshold = valueThreshold * VELOCITY_THRESHOLD_MULTIPLIER;
        return this;
    }

    /** Prepares a run: checks the final position and restarts the phase clock. */
    public void o() {
        if (finalPosition == UNSET) {
            throw new IllegalStateException("Error: Final position of the spring must be set before the animation starts");
        }
        elapsedMs = 0;
    }

    /**
     * Records where a run starts and returns the velocity it starts with. Without an explicit
     * precision, the rest test uses 0.1% of the travel from here to the final position.
     */
    public double l(float startValue, float startVelocity) {
        startPosition = startValue;
        return startVelocity;
    }

    /** True when both the offset from the final position and the velocity are inside the thresholds. */
    public boolean m(float value, float velocity) {
        double vt = valueThreshold();
        double velT = valueThreshold == UNSET ? vt * VELOCITY_THRESHOLD_MULTIPLIER : velocityThreshold;
        return Math.abs(velocity) < velT && Math.abs(value - finalPosition) < vt;
    }

    private double valueThreshold() {
        if (valueThreshold != UNSET) {
            return valueThreshold;
        }
        if (startPosition != UNSET && finalPosition != UNSET && startPosition != finalPosition) {
            return Math.abs(finalPosition - startPosition) * SETTLE_TOLERANCE;
        }
        return SETTLE_TOLERANCE;
    }

    /** Two-phase settings report their first phase through e() and their second through j()/k(). */
    public boolean n() {
        return twoPhase;
    }

    /** Length of the first phase, in ms. */
    public long e() {
        return twoPhase ? phaseOneMs : 0;
    }

    /** Damping ratio (of the first phase for two-phase settings). */
    public float g() {
        return (float) dampingRatio;
    }

    /** Natural frequency in rad/s, the square root of the stiffness. */
    public float i() {
        return (float) naturalFreq;
    }

    /** Damping ratio of the settling spring: the second phase, or the only one. */
    public float j() {
        return (float) (twoPhase ? phaseTwoDamping : dampingRatio);
    }

    /** Natural frequency of the settling spring. */
    public float k() {
        return (float) (twoPhase ? phaseTwoFreq : naturalFreq);
    }

    /**
     * Advances the spring from (value, velocity) by deltaMs and returns the new value and velocity.
     * The returned holder is reused by the next call.
     */
    public DynamicAnimationBase.MassState y(double value, double velocity, long deltaMs) {
        double x = value;
        double v = velocity;
        long remaining = Math.max(0, deltaMs);
        if (twoPhase && elapsedMs < phaseOneMs && remaining > 0) {
            long first = Math.min(remaining, phaseOneMs - elapsedMs);
            double[] r = advance(x, v, first / 1000.0, naturalFreq, dampingRatio);
            x = r[0];
            v = r[1];
            remaining -= first;
            elapsedMs += first;
        }
        if (remaining > 0) {
            double freq = twoPhase ? phaseTwoFreq : naturalFreq;
            double zeta = twoPhase ? phaseTwoDamping : dampingRatio;
            double[] r = advance(x, v, remaining / 1000.0, freq, zeta);
            x = r[0];
            v = r[1];
            elapsedMs += remaining;
        }
        state.a = (float) x;
        state.b = (float) v;
        if (snapAtRest && m(state.a, state.b)) {
            state.a = (float) finalPosition;
            state.b = 0f;
        }
        return state;
    }

    /** Closed-form damped oscillator around the final position over t seconds. */
    private double[] advance(double value, double velocity, double t, double omega, double zeta) {
        if (t <= 0) {
            return new double[]{value, velocity};
        }
        double x0 = value - finalPosition;
        double v0 = velocity;
        double x;
        double v;
        if (omega <= 0) {
            x = x0 + v0 * t;
            v = v0;
        } else if (zeta > 1) {
            double root = omega * Math.sqrt(zeta * zeta - 1);
            double r1 = -zeta * omega + root;
            double r2 = -zeta * omega - root;
            double b = (r1 * x0 - v0) / (r1 - r2);
            double a = x0 - b;
            double e1 = Math.exp(r1 * t);
            double e2 = Math.exp(r2 * t);
            x = a * e1 + b * e2;
            v = a * r1 * e1 + b * r2 * e2;
        } else if (zeta == 1) {
            double c = v0 + omega * x0;
            double decay = Math.exp(-omega * t);
            x = (x0 + c * t) * decay;
            v = (c - omega * (x0 + c * t)) * decay;
        } else {
            double wd = omega * Math.sqrt(1 - zeta * zeta);
            double s = (v0 + zeta * omega * x0) / wd;
            double decay = Math.exp(-zeta * omega * t);
            double cos = Math.cos(wd * t);
            double sin = Math.sin(wd * t);
            x = decay * (x0 * cos + s * sin);
            v = decay * ((s * wd - zeta * omega * x0) * cos - (x0 * wd + zeta * omega * s) * sin);
        }
        return new double[]{x + finalPosition, v};
    }
}
