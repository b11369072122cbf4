package com.vivo.hiboard.card.customcard.calculator.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;

/**
 * 计算器主界面-顶部用户输入
 */

public class ResultTextView extends EditText {
    private static final String TAG = "ResultTextView";

    private final Paint mTempPaint = new TextPaint();
    private final Rect mTempRect = new Rect();

    // 是否支持文字大小字符串截取
    private boolean isZoom = false;

    // 设置输入框的最大文字大小字符串长度
    private float mMaximumTextSize;

    // 设置输入框的最小文字大小字符串长度
    private float mMinimumTextSize;

    // 字符串在屏幕上的最大宽度
    private int mWidthConstraint = -1;

    private float mStepTextSize;

    private TextChangeListener mOnTextChangeListener;

    private Context mContext;

    public ResultTextView(Context context) {
        super(context);
    }

    public ResultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mMaximumTextSize = getResources().getDimension(R.dimen.calculate_card_input_edit_max_text_size);
        mMinimumTextSize =  getResources().getDimension(R.dimen.calculate_card_input_edit_min_text_size);
        // The step equals the whole range, so the fitting loop tests only the maximum. For
        // example, min 30 and max 60 give either 30 or 60.
        mStepTextSize = mMaximumTextSize - mMinimumTextSize;

        if (isCallZoom()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaximumTextSize);
        }
    }

    public ResultTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Get the width of the TextView, minus the padding on either side so we can determine how
        // much space we have to draw the String.
        mWidthConstraint = MeasureSpec.getSize(widthMeasureSpec) - (getPaddingLeft() + getPaddingRight());
        // View.setTextSize() takes unscaled pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getVariableTextSize(getText().toString()));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        Logger.d(TAG, "text = " + text +", isCallZoom = " + isCallZoom() + ", isZoom = " + isZoom);

        if (text == null || "".equals(text)) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            if (isZoom) {
                // 自由态时，输入框的内容为空，以描述代替
                setContentDescription(mContext.getString(R.string.description_input));
            } else {
                setContentDescription(null);
            }
        }

        int textLength = text.length();
        // Keeps the caret at the end after every change.
        if (getSelectionStart() != textLength || getSelectionEnd() != textLength) {
            setSelection(textLength);
        }

        String fastNumber = text.toString();
        if (mOnTextChangeListener != null) {
            mOnTextChangeListener.onTextChanged(fastNumber);
        }

        // Resizes only in portrait with zoom enabled. Otherwise the current size is kept.
        if (isCallZoom()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getVariableTextSize(fastNumber));
        }
        if (!TextUtils.isEmpty(text)) {
            setContentDescription(text);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        getTextSize();
        super.setTextSize(unit, size);
    }

    public void setIsZoom(boolean iszoom) {
        Logger.d(TAG, "setIsZoom: isZoom : " + iszoom);
        isZoom = iszoom;
    }

    /**
     * 根据输入内容，动态调整输入框文字的大小
     */
    public float getVariableTextSize(String text) {
        if (mWidthConstraint < 0  || mMaximumTextSize <= mMinimumTextSize || !isCallZoom()
                || text == null || text.equals("")) {
            // Short circuit the resizing if we don't have the required variables set or the flag is
            // false or if the text is null or empty
            return getTextSize();
        }
        // Starts from the minimum, so the result is never below it even if the text still
        // overflows.
        float textSize = mMinimumTextSize;
        mTempPaint.set(getPaint());

        while (textSize < mMaximumTextSize) {
            // Extrapolate the next size
            float desiredTextSize = Math.min(textSize + mStepTextSize, mMaximumTextSize);
            // Set the paint to the extrapolated size so that it can be tested
            mTempPaint.setTextSize(desiredTextSize);
            // Check if it fits
            if (mTempPaint.measureText(text) > mWidthConstraint) {
                // It doesn't fit so we return the last good known size
                return textSize;
            }
            textSize = desiredTextSize;
        }
        // The text fits the biggest size we're willing to allow so just return that size
        return textSize;
    }

    @Override
    public int getCompoundPaddingTop() {
        // Measure the top padding from the capital letter height of the text instead of the top,
        // and if the top padding is greater than intended, then return the intended top padding so
        // that the text is top aligned.
        getPaint().getTextBounds("H", 0, 1, mTempRect);
        Paint.FontMetricsInt fontMetrics = getPaint().getFontMetricsInt();
        // Space between the ascent line and the top of a capital. For example, ascent -40 and cap
        // height 28 give 12 px.
        int topPadding = -(fontMetrics.ascent + mTempRect.height());
        // Removes that space, but never more than the real top padding, so text sits close to the
        // top.
        return super.getCompoundPaddingTop() - Math.min(getPaddingTop(), topPadding);
    }

    @Override
    public int getCompoundPaddingBottom() {
        Paint.FontMetricsInt fontMetrics = getPaint().getFontMetricsInt();
        // Likewise removes up to the descent from the bottom padding, capped at paddingBottom.
        return super.getCompoundPaddingBottom() - Math.min(getPaddingBottom(), fontMetrics.descent);
    }

    public void setOnTextChangeListener(TextChangeListener l) {
        mOnTextChangeListener = l;
    }

    /**
     * True only in portrait orientation with zoom turned on.
     */
    private boolean isCallZoom() {
        return (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) && isZoom;
    }

    public interface TextChangeListener {

        void onTextChanged(String input);
    }
}
