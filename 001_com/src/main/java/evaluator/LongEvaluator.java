package evaluator;

import android.animation.TypeEvaluator;

/** Interpolates linearly between two {@link Long} values (the result is cast back to long). */
public class LongEvaluator implements TypeEvaluator<Long> {
    @Override
    public Long evaluate(float fraction, Long startValue, Long endValue) {
        return (long) (startValue + fraction * (endValue - startValue));
    }
}
