/*
 * A RelativeLayout that fades to 0.3 alpha while pressed and returns to full opacity on up or
 * cancel. Its constructors chain down to the four-argument one, passing 0 for any style attribute
 * or style resource not given.
 */
package com.vivo.mirafen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 自定义RelativeLayout控件
 */
public class ClickableRelatvieLayoutAlpha extends RelativeLayout {

    /**
        * 自定义RelativeLayout控件
     * @param context Context
     */
    public ClickableRelatvieLayoutAlpha(Context context) {
            this(context, null);
    }

    /**
        * 自定义RelativeLayout控件
     * @param context Context信息
     * @param attrs attrs信息
     */
    public ClickableRelatvieLayoutAlpha(Context context, AttributeSet attrs) {
            // Zero means no default style attribute is looked up.
            this(context, attrs, 0);
    }


    /**
     * 自定义RelativeLayout控件
     * @param context Context信息
     * @param attrs attrs信息
     * @param defStyleAttr defStyleAttr信息
     */
    public ClickableRelatvieLayoutAlpha(Context context, AttributeSet attrs, int defStyleAttr) {
            // Zero means no default style resource is applied.
            this(context, attrs, defStyleAttr, 0);
    }


    /**
        * 自定义RelativeLayout控件
     * @param context Context信息
     * @param attrs attrs信息
     * @param defStyleAttr defStyleAttr信息
     * @param defStyleRes defStyleRes信息
     */
    public ClickableRelatvieLayoutAlpha(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
    }

        @SuppressLint("ClickableViewAccessibility")
    @Override
        public boolean onTouchEvent(MotionEvent event) {
            int actionType = event.getAction();

            switch (actionType) {
                case MotionEvent.ACTION_DOWN: {
                    // Alpha applies to the layout and all its children; ACTION_MOVE falls to
                    // default, so the faded state lasts until the gesture ends.
                    setAlpha(0.3f);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    setAlpha(1.0f);
                    break;
                }
                default:
                    break;
            }
            // The parent's onTouchEvent still decides whether the event is consumed and whether a
            // click fires.
            return super.onTouchEvent(event);
        }

}
