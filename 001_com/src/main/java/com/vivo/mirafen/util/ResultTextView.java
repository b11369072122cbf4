/*
 * Provides an editable field that, when zoom is on and the device is in portrait, chooses a text
 * size between two dimension resources so the text fits its width. onMeasure records the usable
 * width and applies the computed size. onTextChanged moves the caret to the end, passes the text
 * to an optional listener and recomputes the size. Both compound-padding getters trim padding
 * using font metrics so the glyphs sit closer to the edges. Only the two-argument constructor
 * loads the context and the size bounds.
 */
package com.vivo.mirafen.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.vivo.mirafen.R;

public class ResultTextView extends AppCompatEditText {
    private static final String TAG = "ResultTextView";
    private final Paint mTempPaint = new TextPaint();
    private final Rect mTempRect = new Rect();
    private Context mContext;
    private float mMaximumTextSize;
    private float mMinimumTextSize;
    private float mStepTextSize;
    /**
     * Stays false until setIsZoom is called; isCallZoom also requires portrait orientation.
     */
    private boolean isZoom = false;
    /**
     * -1 means not yet measured; until onMeasure sets a width, getVariableTextSize returns the
     * current size.
     */
    private int mWidthConstraint = -1;

    /**
     * Receives the text as a String after the caret has moved to the end and before the size is
     * recomputed.
     */
    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }

    private OnTextChangeListener mOnTextChangeListener;

    public ResultTextView(Context context) {
        super(context);
    }

    public ResultTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mMaximumTextSize = getResources().getDimension(
                R.dimen.calculate_card_input_edit_max_text_size);
        mMinimumTextSize = getResources().getDimension(
                R.dimen.calculate_card_input_edit_min_text_size);
        // Because the step equals the whole span, the fitting loop reaches the maximum in one step
        // from the minimum. The other constructors leave both bounds at 0, so getVariableTextSize
        // keeps the current size for them.
        mStepTextSize = mMaximumTextSize - mMinimumTextSize;
        if (isCallZoom()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaximumTextSize);
        }
    }

    public ResultTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isCallZoom() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && isZoom;
    }

    @Override
    public int getCompoundPaddingBottom() {
        Paint.FontMetricsInt metricsInt = getPaint().getFontMetricsInt();
        // descent is positive, so this removes up to the descent from the bottom padding but never
        // more than the padding itself: padding 10 with descent 8 trims 8, and padding 5 trims 5.
        int pad = -Math.min(getPaddingBottom(), metricsInt.descent);
        return super.getCompoundPaddingBottom() + pad;
    }

    @Override
    public int getCompoundPaddingTop() {
        getPaint().getTextBounds("H", 0, 1, mTempRect);
        int text_height = mTempRect.height();
        Paint.FontMetricsInt metricsInt = getPaint().getFontMetricsInt();
        // ascent is negative, so -(ascent + cap height of "H") is the gap above capital letters.
        // Ascent -40 with cap height 30 gives 10, and at most the top padding is trimmed.
        int pad = -Math.min(getPaddingTop(), -(metricsInt.ascent + text_height));
        return super.getCompoundPaddingTop() + pad;
    }

    public float getVariableTextSize(final String text) {
        // Keeps the current size when the view is unmeasured, when the bounds are not increasing,
        // when zoom is off or the device is in landscape, or when the text is empty.
        if (mWidthConstraint < 0
                || mMaximumTextSize <= mMinimumTextSize
                ||!isCallZoom()
                || text == null || text.equals("")) {
            return getTextSize();
        }

        final Paint tempPaint = mTempPaint;
        // Measures on a copy so the view's own paint keeps its size.
        tempPaint.set(getPaint());

        float lastFitTextSize = mMinimumTextSize;
        float currentTextSize = lastFitTextSize;

        while ((lastFitTextSize < mMaximumTextSize)) {
            // With min 30 px and max 60 px the step is 30, so the first pass tries 60. If the text
            // is wider than mWidthConstraint the loop breaks and returns 30; otherwise
            // lastFitTextSize becomes 60 and the loop ends.
            currentTextSize = Math.min(currentTextSize + mStepTextSize, mMaximumTextSize);
            tempPaint.setTextSize(currentTextSize);

            if (tempPaint.measureText(text) > mWidthConstraint) {
                break;
            } else {
                lastFitTextSize = currentTextSize;
            }
        }

        return lastFitTextSize;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taken after super.onMeasure; horizontal padding is excluded from the width that text
        // must fit.
        mWidthConstraint = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getVariableTextSize(getText().toString()));
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        LogUtils.log(TAG, "text = " + text + ", isCallZoom = " + isCallZoom() + ", isZoom = " + isZoom);
        // String.equals only matches a String, so an empty Editable passes this check and reaches
        // the isEmpty test below.
        if (text == null || "".equals(text)) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            setContentDescription(isZoom ? mContext.getString(R.string.description_check_input) : null);
        }
        int length = text.length();

        // Moves the caret to the end whenever an edit leaves the selection anywhere else.
        if (getSelectionStart() != length || getSelectionEnd() != length) {
            setSelection(length);
        }

        String input = text.toString();

        if (mOnTextChangeListener != null) {
            mOnTextChangeListener.onTextChanged(input);
        }
        // Recomputed after the listener runs; before the first measure this keeps the current
        // size.
        if (isCallZoom()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getVariableTextSize(input));
        }
        if (!TextUtils.isEmpty(text)) {
            setContentDescription(text);
        }
    }

    public void setIsZoom(boolean isZoom) {
        LogUtils.log(TAG, "setIsZoom: isZoom : " + isZoom);
        this.isZoom = isZoom;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.mOnTextChangeListener = listener;
    }

    @Override
    public void setTextSize(int unit, float size) {
        getTextSize();
        super.setTextSize(unit, size);
    }
}
