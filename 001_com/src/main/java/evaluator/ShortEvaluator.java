package evaluator;

import android.animation.TypeEvaluator;

/** Interpolates linearly between two {@link Short} values (the result is cast back to short). */
public class ShortEvaluator implements TypeEvaluator<Short> {
    @Override
    public Short evaluate(float fraction, Short startValue, Short endValue) {
        return (short) (startValue + fraction * (endValue - startValue));
    }
}
