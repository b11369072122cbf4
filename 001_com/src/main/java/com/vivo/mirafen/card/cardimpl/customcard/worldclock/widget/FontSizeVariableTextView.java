/*
 * Picks a text size between a minimum and a maximum so the text fits the content width, and
 * applies it from onMeasure and onTextChanged. onMeasure records the width left after padding, and
 * getVariableTextSize measures candidate sizes against it with a scratch paint. Until the first
 * measure that width is -1 and the current size is kept. Only the two-argument constructor loads
 * the bounds from resources; the others leave them at zero, which also keeps the current size
 * unless the setters raise the maximum.
 */
package com.vivo.mirafen.card.cardimpl.customcard.worldclock.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

/**
 * @Description: 按可用宽度动态调整字体大小的TextView。改变字体的逻辑： 1. 在onMeasure中修改字体大小； 2.
 * 在onTextChanged设置contentDescription，用于talk back朗读文本，在onTextChanged中也修改字体大小；
 */
public class FontSizeVariableTextView extends TextView {
    private final String TAG = "FontSizeVariableTextView";
    /**
     * -1 means no measure pass has run yet.
     */
    private int mWidthConstraint = -1;
    private float mMaximumTextSize;
    private float mMinimumTextSize;
    private float mStepTextSize;
    /**
     * Scratch paint, so trying sizes never changes the paint the view draws with.
     */
    private final Paint mTempPaint = new TextPaint();
    // 开关，默认动态调整字体大小
    private boolean sizeVariableSwitch = true;

    public FontSizeVariableTextView(Context context) {
        super(context);
    }

    public FontSizeVariableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mMaximumTextSize = getResources().getDimension(R.dimen.world_clock_card_city_text_normal_size);
        mMinimumTextSize = getResources().getDimension(R.dimen.world_clock_card_city_text_small_size);
        // The step spans the whole range, so one step from the minimum reaches the maximum.
        mStepTextSize = mMaximumTextSize - mMinimumTextSize;
     }

    public FontSizeVariableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FontSizeVariableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Grows from the minimum by the step, capped at the maximum, and keeps the last size whose
     * text width fits. With the resource bounds only the maximum is tried: it is returned if it
     * fits, else the minimum. If the setters give min 10 and max 20 with a step of 4, the sizes
     * 14, 18 and 20 are tried in that order.
     */
    public float getVariableTextSize(String text) {
        if (mWidthConstraint < 0 || (mMaximumTextSize <= mMinimumTextSize) || text == null
                || text.equals("")) {
            return getTextSize();
        }
        // Copying the view's paint makes measurements use its typeface and other settings.
        mTempPaint.set(getPaint());
        float lastNormalTextSize = mMinimumTextSize;
        for (float textSize = mMinimumTextSize; textSize < mMaximumTextSize; ) {
            textSize = Math.min(lastNormalTextSize
                    + (mStepTextSize > 0 ? mStepTextSize : mMaximumTextSize - mMinimumTextSize), mMaximumTextSize);
            mTempPaint.setTextSize(textSize);

            // The minimum is returned even when text at that size is wider than the constraint.
            if (mTempPaint.measureText(text) > mWidthConstraint) {
                break;
            }
            lastNormalTextSize = textSize;
        }
        return lastNormalTextSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (sizeVariableSwitch) {
            // Padding larger than the spec size gives a negative width, which keeps the current
            // size.
            mWidthConstraint = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

            float textSize = getVariableTextSize(getText().toString());
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        if (sizeVariableSwitch) {
            AppLog.debugLegacy(TAG, "text = " + text);
            if (text != null && !"".equals(text)) {
                float textSize = getVariableTextSize(text.toString());
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                setContentDescription(text);
            }
        }
    }

    /**
     * The step keeps its constructor value; when that is zero the loop uses the whole range
     * instead.
     */
    public void setMaximumTextSize(int size) {
        this.mMaximumTextSize = size;
    }

    public void setMinimumTextSize(int size) {
        this.mMinimumTextSize = size;
    }

    public void setSizeVariableSwitch(boolean sizeVariableSwitch) {
        this.sizeVariableSwitch = sizeVariableSwitch;
        // Only redraws; a new switch value affects sizing at the next measure or text change.
        invalidate();
    }
}
