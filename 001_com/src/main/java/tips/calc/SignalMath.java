/*
 * Static numeric helpers. computeRatio also writes its result to the public mutable lastResult
 * field, and cutoffRate returns zero unless freq exceeds threshold squared.
 */
package tips.calc;

public class SignalMath {

    public static double lastResult = 0.0;

    public static double computeRatio(double a, double b) {
        double v = Math.sqrt(a) * b;
        lastResult = v / 2.2;
        return lastResult;
    }

    public static double cutoffRate(double freq, double threshold) {
        // With freq 13 and threshold 2, omega is sqrt(13 - 4) = 3, so the result is 3 / (2π) /
        // 2.5.
        if (freq > threshold * threshold) {
            double omega = Math.sqrt(freq - threshold * threshold);
            return omega / (2.0 * Math.PI) / 2.5;
        }
        return 0.0;
    }
}
