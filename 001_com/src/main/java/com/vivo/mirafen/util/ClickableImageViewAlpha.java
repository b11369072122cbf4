/*
 * An AppCompatImageView that drops its whole view alpha to 0.3 on touch down and restores 1.0 on
 * up or cancel, then lets the normal touch handling run.
 */
package com.vivo.mirafen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 自定义ImageView控件
 */
public class ClickableImageViewAlpha extends AppCompatImageView {
    private Context mContext;

    /**
     * 自定义ImageView控件
     *
     * @param mContext Context
     */
    public ClickableImageViewAlpha(Context mContext) {
        this(mContext, null);
        this.mContext = mContext;
    }

    /**
     * 自定义ImageView控件
     *
     * @param attrs attrs信息
     * @param mContext mContext信息
     */
    public ClickableImageViewAlpha(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext = mContext;

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionType = event.getAction();

        switch (actionType) {
            case MotionEvent.ACTION_DOWN: {
                // View alpha dims the background and the image together; move events fall to
                // default and keep this value.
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
        // Returning super's result keeps the click behavior configured on the view.
        return super.onTouchEvent(event);
    }
}
