/*
 * A vertical index strip that draws its letters, A to Z by default, evenly spaced and turns a
 * finger position into one of them. onSizeChanged splits the height into equal slots, and both
 * onDraw and onTouchEvent depend on that slot height. While the finger is down, the letter under
 * it is shown in the attached LetterTextview, which is hidden again when the gesture ends.
 */
package com.vivo.mirafen.card.cardimpl.customcard.word.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mirafen.widgetcard.R;

public class SlideBar extends View {
    private int mHeight;
    private LetterTextview mLargeText;
    private OnIndexChangeListener mListener;
    private Paint mPaint;
    private String[] mSlideBarIndex = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private int mSingleHeight;
    private int mWidth;
    /**
     * -1 means no letter is chosen; moves within the same slot then skip redundant updates.
     */
    private int mChosenIndex = -1;

    public interface OnIndexChangeListener {
    }

    /**
     * This constructor builds the view without attributes and sets up the paint through initViews.
     */
    public SlideBar(Context context) {
        super(context, null);
        initViews();
    }

    private void initViews() {
        this.mPaint = new Paint();
        this.mPaint.setColor(getContext().getColor(R.color.word_collection_tab_color_normal));
        this.mPaint.setAntiAlias(true);
        this.mPaint.setTextSize((float) getResources().getDimensionPixelSize(R.dimen.slide_bar_text_size));
    }

    public String[] getSlideBarIndex() {
        return this.mSlideBarIndex;
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        int i = 0;
        while (true) {
            String[] strArr = this.mSlideBarIndex;
            if (i >= strArr.length) {
                break;
            }
            // Each letter is centered by subtracting half its measured width, and its baseline
            // sits at the bottom of its slot, (i + 1) * mSingleHeight.
            canvas.drawText(strArr[i], ((float) (this.mWidth / 2)) - (this.mPaint.measureText(strArr[i]) / 2.0f), (float) ((this.mSingleHeight * i) + this.mSingleHeight), this.mPaint);
            i++;
        }
        super.onDraw(canvas);
    }

    @Override // android.view.View
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        this.mHeight = getMeasuredHeight();
        this.mWidth = getMeasuredWidth();
        // Integer division leaves the remainder unused at the bottom; e.g. 530 px over 26 letters
        // gives 20 px slots.
        this.mSingleHeight = this.mHeight / this.mSlideBarIndex.length;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Slot under the finger: with 20 px slots a touch at y = 45 gives 2, i.e. "C". The cast
        // truncates toward zero, so a small negative y also maps to 0.
        int y = (int) (motionEvent.getY() / ((float) this.mSingleHeight));
        int action = motionEvent.getAction();
        // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL; they reset the choice and make the
        // large letter INVISIBLE (4). Any other action shows it as VISIBLE (0) when the slot
        // changed and is in range.
        if (action == 1 || action == 3) {
            this.mChosenIndex = -1;
            LetterTextview letterTextview = this.mLargeText;
            if (letterTextview != null) {
                letterTextview.setVisibility(4);
            }
        } else if (this.mChosenIndex != y && y >= 0) {
            String[] strArr = this.mSlideBarIndex;
            if (y < strArr.length) {
                LetterTextview letterTextview2 = this.mLargeText;
                if (letterTextview2 != null) {
                    letterTextview2.setTextContent(strArr[y]);
                    this.mLargeText.setVisibility(0);
                }
                this.mChosenIndex = y;
            }
        }
        invalidate();
        // Returning true for every event keeps the whole gesture coming to this view.
        return true;
    }

    public void setLargeText(LetterTextview letterTextview) {
        this.mLargeText = letterTextview;
    }

    public void setOnIndexChangeListener(OnIndexChangeListener onIndexChangeListener) {
    }

    public void setSlideBarIndex(String[] strArr) {
        // mSingleHeight is not recomputed here; slot spacing follows a new array only after the
        // next onSizeChanged.
        this.mSlideBarIndex = strArr;
    }

    public SlideBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public SlideBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews();
    }
}
