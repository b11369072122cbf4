/*
 * EditText for the calculator's result that trims its top and bottom padding to the font metrics.
 * In portrait with zoom enabled, it picks a text size that fits the measured width. onMeasure
 * records the width available for text and resizes. onTextChanged keeps the cursor at the end,
 * forwards the new text to an OnTextChangeListener, resizes when zooming and updates the content
 * description.
 */
package com.vivo.mirafen.card.cardimpl.customcard.calculator.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import app.log.AppLog;

import com.vivo.mirafen.widgetcard.R;

public class ResultTextView extends EditText {

    private static final String TAG = "ResultTextView";

    private float mMaximumTextSize;

    private float mMinimumTextSize;

    private float mStepTextSize;

    private final Paint mTempPaint = new TextPaint();

    private final Rect mTempRect = new Rect();

    private boolean isZoom = false;

    private Context mContext;

    /**
     * Width available for text, set in onMeasure; the initial -1 disables resizing until the first
     * measure.
     */
    private int mWidthConstraint = -1;

    private OnTextChangeListener mOnTextChangeListener;

    public ResultTextView(Context context) {
        super(context);
    }

    public ResultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mMaximumTextSize = getResources().getDimension(R.dimen.calculate_card_input_edit_max_text_size);

        mMinimumTextSize = getResources().getDimension(R.dimen.calculate_card_input_edit_min_text_size);
        // The step equals the whole range between the two sizes.
        mStepTextSize = mMaximumTextSize - mMinimumTextSize;
        if (isCallZoom()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaximumTextSize);
        }
    }

    public ResultTextView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isCallZoom() {
        // Resizing applies only in portrait and after setIsZoom(true).
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && isZoom;
    }

    @Override
    public int getCompoundPaddingBottom() {
        Paint.FontMetricsInt fontMetricsInt = getPaint().getFontMetricsInt();
        // Removes up to the font descent from the bottom padding, so descender space overlaps the
        // padding instead of adding to it.
        return super.getCompoundPaddingBottom() - Math.min(getPaddingBottom(), fontMetricsInt.descent);
    }

    @Override
    public int getCompoundPaddingTop() {
        getPaint().getTextBounds("H", 0, 1 , mTempRect);
        int textHeight = mTempRect.height();
        Paint.FontMetricsInt fontMetricsInt = getPaint().getFontMetricsInt();
        // ascent is negative, so -(textHeight + ascent) is the gap between the font ascent and the
        // top of a capital H; up to that much is taken off the top padding.
        return super.getCompoundPaddingTop() - Math.min(getPaddingTop(), -(textHeight + fontMetricsInt.ascent));
    }

    public float getVariableTextSize(String text) {
        if (mWidthConstraint < 0 || mMaximumTextSize <= mMinimumTextSize || !isCallZoom() || text == null || text.equals("")) {
            return getTextSize();
        }

        mTempPaint.set(getPaint());
        float size = mMinimumTextSize;

        // Because the step spans the whole range, the loop tests only the maximum size: text that
        // fits returns the maximum, otherwise the minimum. Example: with min 20 and max 40, only
        // 40 is tried.
        while (size < mMaximumTextSize) {
            float nextSize = Math.min(size + mStepTextSize, mMaximumTextSize);
            mTempPaint.setTextSize(nextSize);

            if (mTempPaint.measureText(text) > mWidthConstraint) {
                break;
            }

            size = nextSize;
        }
        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored before resizing, since getVariableTextSize returns the current size while this is
        // negative.
        mWidthConstraint = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getVariableTextSize(getText().toString()));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        AppLog.debugLegacy(TAG, "text = " + text + ", isCallZoom = " + isCallZoom() + ", isZoom = " + isZoom);
        if (text == null || "".equals(text)) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            if (isZoom) {
                setContentDescription(mContext.getString(R.string.description_input));
            } else {
                setContentDescription(null);
            }
        }
        int length = text.length();
        // Moves the cursor to the end whenever the selection is not collapsed there.
        if (getSelectionStart() != length || getSelectionEnd() != length) {
            setSelection(length);
        }
        String value = text.toString();
        if (mOnTextChangeListener != null) {
            mOnTextChangeListener.onTextChanged(value);
        }
        if (isCallZoom()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getVariableTextSize(value));
        }
        if (!TextUtils.isEmpty(text)) {
            setContentDescription(text);
        }
    }

    public void setIsZoom(boolean isZoom) {
        AppLog.debugLegacy(TAG, "setIsZoom: isZoom : " + isZoom);
        this.isZoom = isZoom;
    }

    public void setOnTextChangeListener(OnTextChangeListener mOnTextChangeListener) {
        this.mOnTextChangeListener = mOnTextChangeListener;
    }

    @Override
    public void setTextSize(int unit, float size) {
        getTextSize();
        super.setTextSize(unit, size);
    }

    public interface OnTextChangeListener {
        void onTextChanged(String newText);
    }
}
