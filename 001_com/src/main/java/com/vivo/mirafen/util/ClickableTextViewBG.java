/*
 * A text view that fades to 0.7 alpha while touched and returns to full opacity on up or cancel,
 * leaving click handling to the base class.
 */
package com.vivo.mirafen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义TextView控件
 */
public class ClickableTextViewBG extends AppCompatTextView {

    /**
     * 自定义TextView控件
     *
     * @param context Context
     */
    public ClickableTextViewBG(Context context) {
        this(context, null);
    }

    /**
     * 自定义TextView控件
     *
     * @param context Context信息
     * @param attrs   attrs信息
     */
    public ClickableTextViewBG(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionType = event.getAction();

        switch (actionType) {
            case MotionEvent.ACTION_DOWN: {
                // A milder fade than the 0.3 used by the other alpha views; text and background
                // fade together.
                setAlpha(0.7f);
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
        // The alpha changes never consume the event; super's result is returned as is.
        return super.onTouchEvent(event);
    }
}
