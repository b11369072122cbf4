/*
 * A vertical letter index that draws each index entry in an equal-height row and maps a touch's Y
 * position to a row. When the touched row changes during a press or drag, the entry is passed to
 * the listener and shown in an optional LetterTextview. That view is hidden again on release or
 * cancel. Row height is derived from the array length only in onSizeChanged, so any array set
 * afterwards keeps the old row height until the next size change.
 */
package com.vivo.hiboard.card.staticcard.customcard.word.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.hiboard.R;

/**
 * SlideBar of collection list.
 */

public class SlideBar extends View {

    private String[] mSlideBarIndex = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint mPaint;
    private int mHeight;
    private int mWidth;
    private int mSingleHeight;
    /**
     * Holds -1 when no row is chosen. It is reset on release so that touching the same letter
     * again fires the listener.
     */
    private int mChosenIndex = -1;
    private OnIndexChangeListener mListener;
    private LetterTextview mLargeText;

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mPaint = new Paint();

        mPaint.setColor(getContext().getColor(R.color.word_collection_tab_color_normal));
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.slide_bar_text_size));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = getMeasuredHeight();
        mWidth = getMeasuredWidth();
        // Integer division, so leftover pixels at the bottom stay unused. For example, a height of
        // 530 with 26 entries gives rows of 20 px, and the last 10 px belong to no row.
        mSingleHeight = mHeight / mSlideBarIndex.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mSlideBarIndex.length; i++) {
            // The paint keeps its default left alignment, so x is the left edge: the view's centre
            // minus half the measured text width.
            float x = mWidth / 2 - mPaint.measureText(mSlideBarIndex[i]) / 2;
            // Each baseline sits at the bottom of its row. With 20 px rows, "A" is drawn at y 20
            // and "B" at y 40.
            canvas.drawText(mSlideBarIndex[i], x, mSingleHeight * i + mSingleHeight, mPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Float division truncated toward zero, so Y 45 with 20 px rows gives index 2 ("C"). A Y
        // slightly above the view, such as -10, also truncates to 0.
        final int index = (int) (event.getY() / mSingleHeight);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChosenIndex = -1;
                if (mLargeText != null) {
                    mLargeText.setVisibility(View.INVISIBLE);
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            default:
                // Fires only when the row actually changes and lies within the array, so dragging
                // inside one letter's row or below the last row sends nothing new.
                if (mChosenIndex != index && index >= 0 && index < mSlideBarIndex.length) {
                    if (mListener != null) {
                        mListener.onIndexChanged(mSlideBarIndex[index]);
                    }
                    if (mLargeText != null) {
                        mLargeText.setTextContent(mSlideBarIndex[index]);
                        mLargeText.setVisibility(View.VISIBLE);
                    }
                    mChosenIndex = index;
                }
                break;
        }
        invalidate();
        // Consuming every event keeps the rest of the gesture (moves and the final up) coming to
        // this view.
        return true;
    }

    public void setOnIndexChangeListener(OnIndexChangeListener mListener) {
        this.mListener = mListener;
    }

    public String[] getSlideBarIndex() {
        return mSlideBarIndex;
    }

    public void setSlideBarIndex(String [] slideBarIndex) {
        // Only replaces the array. The row height is not recomputed and no redraw is requested
        // here.
        mSlideBarIndex = slideBarIndex;
    }

    public void setLargeText(LetterTextview largeText) {
        mLargeText = largeText;
    }

    public interface OnIndexChangeListener {
        void onIndexChanged(String letter);
    }
}
