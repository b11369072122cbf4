/*
 * A TextView that switches its text size between a maximum and a minimum depending on whether the
 * text wraps beyond one line. A pre-draw listener, added on attach and removed on detach, does the
 * check before each draw. Whenever the size actually changes, the registered listener gets 1
 * (single line, maximum size) or 2 (wrapped, minimum size) together with the string given to
 * setMeetingMark.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

public class SizeChangeTextView extends TextView {

    private static final String TAG = "SizeChangeTextView";
    private ViewTreeObserver mViewTreeObserver;

    private float mMaxSize = 0;
    private float mMinSize = 0;

    private String mLastText;
    private String mMeetingRemark;
    private OnTextLineChangeListener mTextLineChangeListener;
    private boolean isMultiLine = false;
    public SizeChangeTextView(Context context) {
        super(context);
        initView(null, 0);
    }

    public SizeChangeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public SizeChangeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    /**
     * Rounds to the nearest pixel; for example, 18 dp at density 3 gives 54 + 0.5 = 54.5, which
     * truncates to 54.
     */
    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    private void initView(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.SizeChangeTextView, defStyle, 0);

            // When these attributes are absent, the sizes default to 18 dp and 16 dp, converted
            // with the rounding in dpToPx.
            mMaxSize = a.getDimension(R.styleable.SizeChangeTextView_max_text_size, dpToPx(getContext(), 18));
            mMinSize = a.getDimension(R.styleable.SizeChangeTextView_min_text_size, dpToPx(getContext(), 16));

            AppLog.debugLegacy(TAG, "initView: ");

            a.recycle();
        } else {
            // Without attributes, the current text size is the maximum and the minimum is 2 dp
            // smaller; for example, 3 px at density 2 gives 3 - 4 = -1, which is below 0, so the
            // minimum falls back to 3.
            mMaxSize = getTextSize();

            mMinSize = mMaxSize - dpToPx(getContext(), 2);
            mMinSize = mMinSize < 0 ? mMaxSize : mMinSize;
            AppLog.debugLegacy(TAG, "initView: max:" + mMaxSize + ",min:" + mMinSize);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer is kept so that detach removes the listener from the same instance it was
        // added to.
        mViewTreeObserver = getViewTreeObserver();
        try {
            mViewTreeObserver.addOnPreDrawListener(mOnPreDrawListener);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "onAttachedToWindow: ", e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Removing from an observer that is no longer alive throws, hence the isAlive check.
            if (mViewTreeObserver != null && mViewTreeObserver.isAlive()) {
                mViewTreeObserver.removeOnPreDrawListener(mOnPreDrawListener);
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "onDetachedFromWindow: ", e);
        }

        if (mViewTreeObserver != null) {
            mViewTreeObserver = null;
        }

        if (mTextLineChangeListener != null) {
            // The listener is dropped on detach and must be set again after the view is
            // reattached.
            mTextLineChangeListener = null;
        }
    }

    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // New text clears the multi-line latch, so it is measured from scratch.
            if (!TextUtils.equals(getText(), mLastText)) {
                isMultiLine = false;
            }
            // Once the text has wrapped and shrunk, further checks for that same text are skipped;
            // the smaller size might fit on one line and switch back to the maximum, then wrap
            // again, over and over.
            if (isMultiLine) {
                return true;
            }
            mLastText = getText().toString();
            float currentSize = getTextSize();
            if (getLineCount() > 1 ) {
                AppLog.debugLegacy(TAG, "line count():" + getLineCount() + "\n last text:" + mLastText);
                isMultiLine = true;
                // Sizes are floats, so they are compared with a tolerance; setTextSize and the
                // callback run only when the size really changes, which means the listener fires
                // once for each switch.
                if (Math.abs(currentSize - mMinSize) > 0.000001) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, mMinSize);
                    if (mTextLineChangeListener != null) {
                        mTextLineChangeListener.textLineChangeListener(2, mMeetingRemark);
                    }
                }
            } else  {
                if (Math.abs(currentSize - mMaxSize) > 0.000001) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxSize);
                    if (mTextLineChangeListener != null) {
                        mTextLineChangeListener.textLineChangeListener(1, mMeetingRemark);
                    }
                }
            }
            return true;
        }
    };
    public void setMeetingMark(String trainCode) {
        mMeetingRemark = trainCode;
    }

    public void setTextLineChangeListener(OnTextLineChangeListener listener) {
        this.mTextLineChangeListener = listener;
    }

    public interface OnTextLineChangeListener {
        /**
         * lineCount is 1 when the maximum size was applied and 2 when the minimum was applied;
         * trainCode is the value last passed to setMeetingMark.
         */
        void textLineChangeListener(int lineCount, String trainCode);
    }
}
