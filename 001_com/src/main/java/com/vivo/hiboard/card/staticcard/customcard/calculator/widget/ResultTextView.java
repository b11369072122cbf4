/*
 * Shows calculator input in an editable field whose text takes a larger size when it fits the
 * width and a smaller one otherwise, with font gaps trimmed from the top and bottom padding.
 * onMeasure records the usable width, and both it and onTextChanged ask getVariableTextSize for a
 * size; that choice is made only in portrait and after setIsZoom(true). Each non-empty text change
 * also moves the caret to the end, passes the text to the registered listener and sets the content
 * description.
 */
package com.vivo.hiboard.card.staticcard.customcard.calculator.widget;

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
import com.vivo.hiboard.log.core.HiLogger;

public class ResultTextView extends EditText {

    private static final String TAG = "ResultTextView";

    private final Paint mTempPaint = new TextPaint();

    // 定义绘制bound
    private final Rect mTempRect = new Rect();

    private float mMaximumTextSize;

    private TextChangeListener mOnTextChangeListener;

    private float mMinimumTextSize;

    private  float mStepTextSize;

    private boolean isZoom = false;

    private int mWidthConstraint = -1;

    private Context mContext;

    public ResultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // 计算最大值和最小值
        mMaximumTextSize = getResources().getDimension(R.dimen.calculate_card_input_edit_max_text_size);
        mMinimumTextSize = getResources().getDimension(R.dimen.calculate_card_input_edit_min_text_size);
        // The step equals the whole range, so the fitting loop only ever tests the maximum.
        mStepTextSize = mMaximumTextSize - mMinimumTextSize;
        if (isCallZoom()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaximumTextSize);
        }
    }

    /**
     * This constructor and the one below leave both size bounds at zero, so getVariableTextSize
     * keeps the current size.
     */
    public ResultTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ResultTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stays -1 until the first measure, which getVariableTextSize treats as unmeasured.
        mWidthConstraint = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getVariableTextSize(getText().toString()));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        HiLogger.debug(TAG, "text = " + text + ", isCallZoom = " + isCallZoom() + ", isZoom = " + isZoom);
        // String.equals matches only a String, so an empty non-String CharSequence passes this
        // check and reaches the isEmpty branch below.
        if (text == null || "".equals(text))
            return;

        if (TextUtils.isEmpty(text)) {
            if (isZoom) {
                setContentDescription(mContext.getString(R.string.description_input));
            } else {
                setContentDescription(null);
            }

        }

        int length = text.length();
        // Moves the caret to the end after every change, so the next input goes at the end.
        if (getSelectionStart() != length || getSelectionEnd() != length) {
            setSelection(length);
        }

        String s = text.toString();
        if (mOnTextChangeListener != null) {
            mOnTextChangeListener.onTextChanged(s);
        }

        if (isCallZoom()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getVariableTextSize(s));
        }
        if (!TextUtils.isEmpty(text)) {
            setContentDescription(text);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        float oldTextSize = getTextSize();
        super.setTextSize(unit, size);
    }

    public void setIsZoom(boolean isZoom) {
        HiLogger.debug(TAG, "setIsZoom: isZoom : " + isZoom);
        this.isZoom = isZoom;
    }

    public float getVariableTextSize(String text) {
        if (mWidthConstraint < 0 || mMaximumTextSize <= mMinimumTextSize || !isCallZoom() || text == null || text.equals(
                "")) {
            // Not measured, zoom off or no text: keep the current size.
            return getTextSize();
        }

        // Capture current paint state.
        mTempPaint.set(getPaint());

        // Iteratively try to fit the text in the allowed width.
        float textSize = mMinimumTextSize;
        // With the step equal to the range, one pass tests the maximum: if the text is wider than
        // the width constraint the result stays at the minimum, otherwise it becomes the maximum.
        // E.g. minimum 30, maximum 48, width 400: text measuring 420 at size 48 gets 30.
        for (; textSize < mMaximumTextSize;) {
            // Fit in the largest size to fit in the constraints.
            float sizeTemp = Math.min(textSize + mStepTextSize, mMaximumTextSize);
            mTempPaint.setTextSize(sizeTemp);

            if (mTempPaint.measureText(text) > mWidthConstraint) {
                break;
            } else {
                textSize = sizeTemp;
            }
        }

        return textSize;
    }

    @Override
    public int getCompoundPaddingTop() {
        getPaint().getTextBounds("H", 0, 1, mTempRect);
        // Ascent is negative, so this is the gap between the ascent line and the top of a capital
        // H, e.g. ascent -40 with an H height of 28 gives 12; at most the top padding is removed.
        final int boxPadding = -(mTempRect.height() + getPaint().getFontMetricsInt().ascent);
        final int paddingTop = super.getCompoundPaddingTop();
        return paddingTop - Math.min(getPaddingTop(), boxPadding);
    }

    @Override
    public int getCompoundPaddingBottom() {
        final Paint.FontMetricsInt fmi = getPaint().getFontMetricsInt();
        // The space below the baseline, removed from the bottom padding but never more than that
        // padding.
        final int boxPadding = fmi.descent;
        final int paddingBottom = super.getCompoundPaddingBottom();
        return paddingBottom - Math.min(getPaddingBottom(), boxPadding);
    }

    public void setOnTextChangeListener(
            TextChangeListener onTextChangeListener) {
        this.mOnTextChangeListener = onTextChangeListener;
    }

    public interface TextChangeListener {

        void onTextChanged(String text);

    }

    private boolean isCallZoom() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && isZoom) {
            return true;
        } else {
            return false;
        }
    }

}
