/*
 * Dims a RelativeLayout to 30% opacity while a touch is held on it and restores full opacity when
 * the touch is released or cancelled, leaving click handling to the base class.
 */
package com.vivo.mirafen.share.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ClickableRelativeLayoutAlpha extends RelativeLayout {

    /**
     * Each constructor chains down to the four-argument form, filling in null attributes and zero
     * style values.
     */
    public ClickableRelativeLayoutAlpha(Context context) {
        this(context, null);
    }

    public ClickableRelativeLayoutAlpha(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableRelativeLayoutAlpha(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ClickableRelativeLayoutAlpha(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.setAlpha(1f);
                break;
            default:
                break;
        }
        // The superclass result is returned unchanged, so the alpha change only adds visual
        // feedback.
        return super.onTouchEvent(event);
    }

}
