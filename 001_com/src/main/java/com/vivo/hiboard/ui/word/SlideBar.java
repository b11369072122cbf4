/*
 * Draws the letters A to Z as an evenly spaced vertical column and turns a finger's vertical
 * position into a letter. onSizeChanged splits the view height into one slot per letter, and both
 * onDraw and onTouchEvent use that slot height, so what is drawn and what is hit line up. While a
 * finger moves, each new letter is passed once to the listener and shown in the optional popup
 * text view. Lifting or cancelling hides the popup and clears the remembered letter.
 */
package com.vivo.hiboard.ui.word;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.hiboard.R;

/**
 * A-Z 滑动条
 */

public class SlideBar  extends View{
    private String[] letters ={"A","B","C","D","E","F","G",
            "H","I","J","K","L","M","N","O","P","Q",
            "R","S","T","U","V","W","X","Y","Z"};
    private  LetterSelectListener letterListener;
    private TextView popupText;
    private int height;
    private  int width;
    /**
     * Height of one letter slot in pixels; it stays 0 until the first size change.
     */
    private  int itemHeight;
    private Paint paint;
    /**
     * Index of the letter last reported during the current gesture, or -1 between gestures, so a
     * letter is reported only when the finger enters a new slot.
     */
    private int selectedIndex = -1 ;

    public SlideBar(Context context) {
        this(context,null);
    }
    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.word_collection_tab_color_normal));
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.slide_bar_text_size));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        // Integer division drops the remainder: a 530 px tall bar gives 20 px slots and leaves 10
        // px unused at the bottom.
        itemHeight = height / letters.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < letters.length; i++) {
            float x = width/2 - paint.measureText(letters[i])/2;
            // Uses the bottom of slot i as the text baseline, so letter 0 sits between 0 and
            // itemHeight, letter 1 in the next slot, and so on.
            float y = itemHeight * i + itemHeight;
            canvas.drawText(letters[i],x,y,paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With 20 px slots, a touch at y = 45 gives 2.25, which is truncated to index 2, the
        // letter C.
        int itemIndex = (int) (event.getY() / itemHeight); // 判断位置
        switch (event.getAction()){
            default:
                // Every action other than up and cancel lands here, including down and move; the
                // range check skips touches above or below the letters.
                if (selectedIndex != itemIndex && itemIndex >= 0 && itemIndex < letters.length) {
                    if (letterListener != null){
                        letterListener.onLetterSelected(letters[itemIndex]);
                    }
                    if (popupText != null){
                        popupText.setText(letters[itemIndex]);
                        popupText.setVisibility(View.VISIBLE);
                    }
                    selectedIndex = itemIndex;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                if (popupText != null){
                    popupText.setVisibility(View.INVISIBLE);
                }
                break;
        }
        invalidate();
        // Returning true claims the whole gesture, so later move and up events keep arriving here.
        return  true;
    }

    public void setLetterListener(LetterSelectListener letterListener) {
        this.letterListener = letterListener;
    }
    public  void setPopupText(TextView popupText) {
        this.popupText = popupText;
    }
}
