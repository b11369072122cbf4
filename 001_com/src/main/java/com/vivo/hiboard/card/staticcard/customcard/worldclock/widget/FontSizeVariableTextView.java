/*
 * Drops a text view's font to a smaller size when its text would not fit the width it was last
 * measured with. Both onMeasure and onTextChanged ask getVariableTextSize for a size and apply it
 * in pixels. The width limit comes from the latest measure, and the two size bounds come from
 * dimension resources read only in the two-argument constructor.
 */
package com.vivo.hiboard.card.staticcard.customcard.worldclock.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.log.core.Logger;

public class FontSizeVariableTextView extends TextView {

    private final String TAG = "FontSizeVariableTextView";

    private float mMaximumTextSize;
    private float mMinimumTextSize;
    private float mStepTextSize;

    /**
     * Stays -1 until the first measure; while it is negative, sizing keeps the current text size.
     */
    private int mWidthConstraint = -1;
    private final Paint mTempPaint = new TextPaint();

    public FontSizeVariableTextView(Context context) {
        super(context);
    }

    public FontSizeVariableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaximumTextSize = getResources().getDimension(
            R.dimen.world_clock_card_city_text_normal_size);
        mMinimumTextSize = getResources().getDimension(R.dimen.world_clock_card_city_text_small_size);
        // The step equals the whole range, so the search tests only the largest size and picks
        // either the maximum or the minimum.
        mStepTextSize = mMaximumTextSize - mMinimumTextSize;
    }

    /**
     * Only the two-argument constructor reads the bounds; here both stay 0, so getVariableTextSize
     * returns the current size.
     */
    public FontSizeVariableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FontSizeVariableTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Width left for text after horizontal padding is removed.
        mWidthConstraint = widthSize - getPaddingLeft() - getPaddingRight();

        final float textSize = getVariableTextSize(getText().toString());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
        int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Logger.log(TAG, "text = " + text);
        if (text == null || "".equals(text)) {
            return;
        }
        float textSize = getVariableTextSize(text.toString());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The content description follows the text now shown.
        setContentDescription(text);
    }

    public float getVariableTextSize(String text) {
        if (mWidthConstraint < 0 || mMaximumTextSize <= mMinimumTextSize || text == null || text.equals("")) {
            return getTextSize();
        }
        float lastTextSize = mMinimumTextSize;
        // Measuring with a copy leaves the view's own paint untouched while sizes are tried.
        mTempPaint.set(getPaint());

        while (lastTextSize < mMaximumTextSize) {
            final float testTextSize = Math.min(lastTextSize + mStepTextSize, mMaximumTextSize);
            mTempPaint.setTextSize(testTextSize);
            // Example: with bounds 16px and 12px the step is 4, so the loop tries 16; if the text
            // measures wider than the limit the result is 12, otherwise 16, and the loop ends
            // because 16 is not below the maximum.
            if (mTempPaint.measureText(text) > mWidthConstraint) {
                break;
            } else {
                lastTextSize = testTextSize;
            }
        }
        return lastTextSize;
    }
}
