/*
 * Shrinks a TextView's font to a minimum size when its text wraps past one line, and restores a
 * maximum size when it fits on one line, checking before each draw. A pre-draw listener is added
 * when the view is attached and removed when it is detached. It compares the current text with the
 * last text it saw; a change clears the multi-line flag so the fit is checked again. Once the view
 * has gone multi-line, later draws are not checked again until the text changes, so the size
 * cannot flip back and forth. An optional listener receives 2 (multi-line) or 1 (single-line) plus
 * the stored remark, but only when the size really changes.
 */
package com.vivo.hiboard.card.recommandcard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.hiboard.AppResourceIds;
import com.vivo.hiboard.common.log.Logger;

/**
 * 可以根据文字行数判断字号大小的TextView
 */
public class SizeChangeTextView extends androidx.appcompat.widget.AppCompatTextView {

    private static final String TAG = "SizeChangeTextView";

    /**
     * Sizes are in pixels and come from the style attributes or from the current text size; see
     * initView.
     */
    private float mMaxSize = 0;
    private float mMinSize = 0;

    private ViewTreeObserver mViewTreeObserver;

    private String mLastText;
    /**
     * Latch set once the text wraps; only a text change clears it.
     */
    private boolean isMultiLine = false;
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            String currText = getText().toString();
            // TextUtils.equals treats two nulls as equal, so the first draw (mLastText null, text
            // non-null) always counts as a change.
            if (!TextUtils.equals(currText, mLastText)) {
                isMultiLine = false; //如果文本发生变化, 重置字号
            }

            if (isMultiLine) {
                return true; // 字号变化, 换行多次请求fit
            }
            mLastText = getText().toString();
            float textSize = getTextSize();
            // The line count comes from the latest layout; the draw still goes ahead (true is
            // returned) and the new size shows after the next layout pass.
            if (getLineCount() > 1) {
                Logger.info(TAG, "line count():" + getLineCount() + "\n last text:" + mLastText);
                isMultiLine = true;
                // A tolerance is used because the sizes are floats; the listener is only told when
                // the size really moves to the minimum.
                if (Math.abs(textSize - mMinSize) > 0.000001) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, mMinSize);
                    if (mTextLineChangeListener != null) {
                        // 2: 多行, 1: 单行
                        mTextLineChangeListener.textLineChangeListener(2, mMeetingRemark);
                    }
                }
            } else {
                // Single line: grows back to the maximum. If the larger size then wraps, the next
                // draw shrinks it and sets the latch. At density 3 the default sizes are 54 px and
                // 48 px.
                if (Math.abs(textSize - mMaxSize) > 0.000001) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxSize);
                    if (mTextLineChangeListener != null) {
                        mTextLineChangeListener.textLineChangeListener(1, mMeetingRemark);
                    }
                }
            }
            return true;
        }
    };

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

    private void initView(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, AppResourceIds.HealthCardStyleable.SizeChangeTextView, defStyle, 0);
            // Index 0 is the maximum and index 1 the minimum of the styleable; the defaults are
            // 18dp and 16dp, rounded to whole pixels.
            mMaxSize = a.getDimension(0, dpToPx(getContext(), 18));
            mMinSize = a.getDimension(1, dpToPx(getContext(), 16));
            Logger.info(TAG, "initView: ");
            a.recycle();
        } else {
            // Without attributes, the maximum is the current text size and the minimum is 2dp
            // smaller. If that goes negative (3 px text at density 2 gives 3 - 4 = -1), the
            // minimum equals the maximum and the size never changes.
            mMaxSize = getTextSize();
            mMinSize = mMaxSize - dpToPx(getContext(), 2);
            mMinSize = mMinSize < 0 ? mMaxSize : mMinSize;
            Logger.info(TAG, "initView: max:" + mMaxSize + ",min:" + mMinSize);
        }
    }

    private int dpToPx(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 18dp at density 2.75 is 49.5 +
        // 0.5 = 50.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer is kept so the listener is removed from the same instance on detach;
        // isAlive is checked there because a dead observer cannot be used.
        mViewTreeObserver = getViewTreeObserver();
        try {
            mViewTreeObserver.addOnPreDrawListener(mOnPreDrawListener);
        } catch (Exception e) {
            Logger.info(TAG, "onAttachedToWindow: " + e.getMessage());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (mViewTreeObserver != null && mViewTreeObserver.isAlive()) {
                mViewTreeObserver.removeOnPreDrawListener(mOnPreDrawListener);
            }
        } catch (Exception e) {
            Logger.info(TAG, "onDetachedFromWindow: " + e.getMessage());
        }
        if (mViewTreeObserver != null) {
            mViewTreeObserver = null;
        }

        // The listener reference is dropped on detach, so after a re-attach the caller must set it
        // again to keep getting notifications.
        if (mTextLineChangeListener != null) {
            mTextLineChangeListener = null;
        }
    }

    /**
     * 文本行数改变接口
     */
    public interface TextLineChangeListener {
        public void textLineChangeListener(int lineState, String meetingMark);
    }

    public void setTextLineChangeListener(TextLineChangeListener textLineChangeListener) {
        mTextLineChangeListener = textLineChangeListener;
    }

    private TextLineChangeListener mTextLineChangeListener;
    private String mMeetingRemark;

    /**
     * Stored only to be passed unchanged to the line-change listener.
     */
    public void setMeetingMark(String meetingRemark) {
        mMeetingRemark = meetingRemark;
    }
}
