/*
 * Sizes a city-name label by trying the larger of two dimension-resource sizes and falling back to
 * the smaller one when the text is too wide. onMeasure records the content width, and both
 * onMeasure and each non-empty text change then apply the size from getVariableTextSize. Until the
 * first measure, the size is left unchanged. Only the two-argument constructor loads the sizes, so
 * views built through the other constructors keep their existing size.
 */
package com.vivo.hiboard.card.customcard.worldclock.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;

/*世界时钟的城市名文本，按可用宽度自动调整字体尺寸*/
public class FontSizeVariableTextView extends TextView {
    private final String TAG = "FontSizeVariableTextView";
    private float mMinimumTextSize;/*文字显示最小尺寸*/
    private float mMaximumTextSize; /* 文字显示最大尺寸*/
    private float mStepTextSize;   /* 尺寸变化幅度*/
    private int mWidthConstraint = -1;
    private final Paint mTempPaint = new TextPaint();

    public FontSizeVariableTextView(Context context) {
        super(context);
    }

    public FontSizeVariableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mMaximumTextSize = getResources().getDimension(R.dimen.world_clock_card_city_text_normal_size);
        mMinimumTextSize = getResources().getDimension(R.dimen.world_clock_card_city_text_small_size);
        // The step is the whole gap between the two sizes, so the loop in getVariableTextSize runs
        // at most once: it tests the maximum and either keeps it or stays at the minimum.
        mStepTextSize = mMaximumTextSize - mMinimumTextSize;
    }

    public FontSizeVariableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FontSizeVariableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This is the content width with padding excluded, and it is the limit the text is
        // measured against.
        mWidthConstraint = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getVariableTextSize(getText().toString()));
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Logger.debug(TAG, "text = " + text);
        if (text == null || "".equals(text)) {
            return;
        }
        String copyText = text.toString();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getVariableTextSize(copyText));
        setContentDescription(text);
    }

    public float getVariableTextSize(String text) {
        if (mWidthConstraint < 0 || mMaximumTextSize <= mMinimumTextSize || text == null || text.equals("")) {
            return getTextSize();
        }
        float textSize = mMinimumTextSize;
        // Copying the live paint makes the measurement use the same typeface and settings as the
        // drawn text.
        mTempPaint.set(getPaint());
        while (textSize < mMaximumTextSize) {
            final float next = Math.min(textSize + mStepTextSize, mMaximumTextSize);
            mTempPaint.setTextSize(next);
            // Example: with a maximum of 16px, a minimum of 12px and a 100px limit, a name
            // measuring 110px at 16px breaks here and keeps 12px, even if it is still too wide at
            // 12px, while one measuring 90px gets 16px.
            if (mTempPaint.measureText(text) > mWidthConstraint) {
                break;
            } else {
                textSize = next;
            }
        }
        return textSize;
    }
}
