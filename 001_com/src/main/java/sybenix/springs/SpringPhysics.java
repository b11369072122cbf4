package sybenix.springs;

import spring.SpringConfig;

/**
 * Damped spring (unit mass) that moves from a start value to an end value. Time is in seconds,
 * the settle duration in milliseconds.
 */
public class SpringPhysics {
    private static final float REST_DISPLACEMENT = 0.001f;
    private static final float REST_VELOCITY = 0.01f;
    private static final float MAX_SETTLE_MS = 10000f;

    private SpringConfig config;
    private double stiffness;
    private double damping;
    private float startValue;
    private float endValue;
    /** Displacement from the end value at time 0. */
    private float offset;
    private float lastPosition;

    public SpringPhysics(SpringConfig config) {
        this.config = config != null ? config : SpringConfig.DEFAULT;
        this.stiffness = this.config.tension;
        this.damping = this.config.friction;
    }

    /**
     * The spring runs from start over distance in the given direction (negative means toward
     * smaller values). Tension and friction are multiplied by their scales, tension first.
     */
    public void setup(float start, float distance, int direction, SpringConfig config, float tensionScale,
                      float frictionScale) {
        if (config != null) {
            this.config = config;
        }
        this.stiffness = this.config.tension * tensionScale;
        this.damping = this.config.friction * frictionScale;
        this.startValue = start;
        this.endValue = start + (direction < 0 ? -Math.abs(distance) : Math.abs(distance));
        this.offset = startValue - endValue;
        this.lastPosition = start;
    }

    /** Displacement from the end value and its velocity at time t. */
    private double[] solve(double t) {
        double x0 = offset;
        double k = stiffness;
        double c = damping;
        if (k <= 0) {
            return new double[]{0, 0};
        }
        double omega = Math.sqrt(k);
        double zeta = c / (2 * omega);
        double x;
        double v;
        if (zeta < 1) {
            double wd = omega * Math.sqrt(1 - zeta * zeta);
            double a = x0;
            double b = zeta * omega * x0 / wd;
            double e = Math.exp(-zeta * omega * t);
            double cos = Math.cos(wd * t);
            double sin = Math.sin(wd * t);
            x = e * (a * cos + b * sin);
            v = e * ((b * wd - zeta * omega * a) * cos - (a * wd + zeta * omega * b) * sin);
        } else if (zeta == 1) {
            double e = Math.exp(-omega * t);
            x = (x0 + omega * x0 * t) * e;
            v = -omega * omega * x0 * t * e;
        } else {
            double s = omega * Math.sqrt(zeta * zeta - 1);
            double r1 = -zeta * omega + s;
            double r2 = -zeta * omega - s;
            double c2 = -r1 * x0 / (r2 - r1);
            double c1 = x0 - c2;
            x = c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
            v = c1 * r1 * Math.exp(r1 * t) + c2 * r2 * Math.exp(r2 * t);
        }
        return new double[]{x, v};
    }

    public float getPosition(float t) {
        lastPosition = (float) (endValue + solve(t)[0]);
        return lastPosition;
    }

    public float getVelocity(float t) {
        return (float) solve(t)[1];
    }

    public boolean isAtEquilibrium(float t) {
        double[] state = solve(t);
        return Math.abs(state[0]) < REST_DISPLACEMENT && Math.abs(state[1]) < REST_VELOCITY;
    }

    /** Milliseconds until the spring comes to rest, at most ten seconds. */
    public float getSettleDuration() {
        for (float ms = 0; ms < MAX_SETTLE_MS; ms += 1f) {
            if (isAtEquilibrium(ms / 1000f)) {
                return ms;
            }
        }
        return MAX_SETTLE_MS;
    }

    /** Distance left from the last position asked for to the end value. */
    public float getRemainingDistance() {
        return endValue - lastPosition;
    }

    public float getOffset() {
        return offset;
    }

    public float getStartValue() {
        return startValue;
    }

    public float getEndValue() {
        return endValue;
    }
}
