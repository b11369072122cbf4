/*
 * Spring timing helpers, each a pure static function of a value f and a ratio f2. Most require f2
 * below 1 and throw otherwise; settleTimeFromThreshold also accepts exactly 1.
 */
package app.animation2;

public class SpringMath {
    /**
     * 2π divided by ln 2, about 9.06; read only by the f2 == 1 branch of settleTimeFromThreshold.
     */
    private static final float TWO_PI_OVER_LN2 = ((float) (6.283185307179586d / Math.log(2.0d)));

    public static float reciprocalOfOnePlus(float f) {
        return 1.0f / (f + 1.0f);
    }

    public static float halfDampedPeriod(float f, float f2) {
        if (f2 >= 1.0f) {
            throw new IllegalArgumentException("phase animation, duration convert to spring, param dampingRatio must not be greater than or equal 1!");
        }
        // π / (f·√(1−f2²)); for example f = 2π and f2 = 0 give π / 2π = 0.5.
        return (float) (3.141592653589793d / ((double) (((float) Math.sqrt((double) (1.0f - (f2 * f2)))) * f)));
    }

    public static float settleTime(float f, float f2) {
        if (f2 >= 1.0f) {
            throw new IllegalArgumentException("phase animation, duration convert to spring, param dampingRatio must not be greater than or equal 1!");
        }
        // ln(1000 / √(1−f2²)) / (f2·f); an f2 of 0 divides by zero and returns infinity instead of
        // throwing.
        return (float) (Math.log((double) (1000.0f / ((float) Math.sqrt((double) (1.0f - (f2 * f2)))))) / ((double) (f2 * f)));
    }

    public static float settleTimeFromThreshold(float f, float f2) {
        if (f2 > 1.0f) {
            throw new IllegalArgumentException("duration convert to spring, param dampingRatio must not be greater than 1!");
        } else if (f2 == 1.0f) {
            return TWO_PI_OVER_LN2 / f;
        } else {
            // f2 sits in the numerator with a 0.001 factor below it: f = 1 and f2 = 0.6 give
            // ln(0.6 / (0.8·0.001)) / 0.6 = ln(750) / 0.6 ≈ 11.03.
            return (float) (Math.log(f2 / (((float) Math.sqrt((double) (1.0f - (f2 * f2)))) * 0.001d)) / ((double) (f2 * f)));
        }
    }

    public static float dampingFromMass(float f, float f2) {
        // f2 / (2·√f); for example f = 4 and f2 = 8 give 8 / 4 = 2.
        return f2 / (((float) Math.sqrt((double) f)) * 2.0f);
    }

    public static float squareRoot(float f) {
        return (float) Math.sqrt((double) f);
    }
}
