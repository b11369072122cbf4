/*
 * A LinearLayout that dims itself to 0.7 alpha on the first touch down and restores full opacity
 * once the gesture ends with up or cancel. Whether the touch is consumed stays with the base
 * class.
 */
package com.vivo.mirafen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 自定义LinearLayout控件
 */
public class ClickableViewGroupAlpha extends LinearLayout {
    private Context mContext;

    /**
        * 自定义LinearLayout控件
     * @param mContext Context
     */
    public ClickableViewGroupAlpha(Context mContext) {
            this(mContext, null);
            this.mContext = mContext;
    }

    /**
        * 自定义LinearLayout控件
     * @param attrs attrs信息
     * @param mContext mContext信息
     */
    public ClickableViewGroupAlpha(Context mContext, AttributeSet attrs) {
            super(mContext, attrs);
            this.mContext = mContext;

    }

        @SuppressLint("ClickableViewAccessibility")
    @Override
        public boolean onTouchEvent(MotionEvent event) {
            int actionType = event.getAction();

            switch (actionType) {
                case MotionEvent.ACTION_DOWN: {
                    // A second finger going down gives ACTION_POINTER_DOWN, not ACTION_DOWN, so it
                    // falls to default rather than reaching this case.
                    setAlpha(0.7f);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // Cancel is handled like up, so a gesture taken over by a parent still
                    // restores opacity.
                    setAlpha(1.0f);
                    break;
                }
                default:
                    break;
            }
            return super.onTouchEvent(event);
        }

}
