package evaluator;

import android.animation.TypeEvaluator;

/** Interpolates linearly between two {@link Double} values (the result is cast back to double). */
public class DoubleEvaluator implements TypeEvaluator<Double> {
    @Override
    public Double evaluate(float fraction, Double startValue, Double endValue) {
        return (double) (startValue + fraction * (endValue - startValue));
    }
}
