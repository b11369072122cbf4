/*
 * Maps an input fraction to an output by linear interpolation between evenly spaced table samples,
 * clamping inputs outside [0,1]; the table needs at least two values.
 */
package ui.animation2;

import android.view.animation.Interpolator;

/**
 * A common parent class for interpolator based on a table of values.
 */
abstract class TableInterpolator implements Interpolator {

    private final float[] mValues;
    private final float mStepSize;

    protected TableInterpolator(float[] values) {
        mValues = values;
        mStepSize = 1f / (mValues.length - 1);
    }

    @Override
    public float getInterpolation(float v) {
        if (v >= 1f) return 1f;
        if (v <= 0f) return 0f;
        // Clamping to length-2 keeps position+1 in range. For example, with 5 values and v=0.6,
        // the step is 0.25 and position is 2, so the result is
        // values[2]+0.4*(values[3]-values[2]).
        int position = Math.min((int) (v * (mValues.length - 1)), mValues.length - 2);
        return mValues[position] + ((v - position * mStepSize) / mStepSize)
                * (mValues[position + 1] - mValues[position]);
    }
}
