/*
 * LinearLayout that dims itself to 0.3 alpha on touch down. On release or cancel it returns to 1,
 * or stays at 0.3 while setClickEnabled(false) is in force. The flag only governs alpha: each
 * event still goes to LinearLayout's own handling.
 */
package com.vivo.mirafen.ui.widget.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 触摸时改变透明度的LinearLayout
 *
 */
public class ClickableViewGroupAlpha extends LinearLayout {

    private boolean clickEnable = true;

    public ClickableViewGroupAlpha(Context context) {
        this(context, null);
    }

    public ClickableViewGroupAlpha(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableViewGroupAlpha(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ClickableViewGroupAlpha(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared without masking, so pointer down and up events of a second finger
        // fall to the default branch and change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (clickEnable) {
                    setAlpha(1.0f);
                } else {
                    setAlpha(0.3f);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置点击事件是否可用
     *
     * @param clickEnable 可用或不可用
     */
    public void setClickEnabled(boolean clickEnable) {
        // Applies the alpha right away, so the dimmed state shows before any touch.
        this.clickEnable = clickEnable;
        if (this.clickEnable) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.3f);
        }
    }

}
