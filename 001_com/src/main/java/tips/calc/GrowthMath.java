/*
 * Static helpers: current times twice the square root of rate, plus identity.
 */
package tips.calc;

public class GrowthMath {

    public static double growth(double current, double rate) {
        return current * (Math.sqrt(rate) * 2);
    }

    public static double identity(double i) {
        return i;
    }
}
