package evaluator;

import android.animation.TypeEvaluator;

/** Interpolates linearly between two {@link Byte} values (the result is cast back to byte). */
public class ByteEvaluator implements TypeEvaluator<Byte> {
    @Override
    public Byte evaluate(float fraction, Byte startValue, Byte endValue) {
        return (byte) (startValue + fraction * (endValue - startValue));
    }
}
