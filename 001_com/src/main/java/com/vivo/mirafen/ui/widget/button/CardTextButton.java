package com.vivo.mirafen.ui.widget.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Text button at the bottom of a card. It dims to alpha 0.3 while pressed and is restored on
 * release or cancel; the event still goes to TextView, so click handling is unchanged.
 */
@SuppressLint("AppCompatCustomView")
public class CardTextButton extends TextView {

    public CardTextButton(Context context) {
        this(context, null);
    }

    public CardTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CardTextButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Sets the drawable drawn behind the text; null removes it.
     */
    public void setImageResource(Drawable drawable) {
        setBackground(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setAlpha(1f);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
