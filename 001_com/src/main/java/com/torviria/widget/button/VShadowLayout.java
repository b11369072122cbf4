package com.torviria.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Round floating button frame (the news refresh and jump-to-top buttons). Its children draw the
 * icon and the background; this layout turns touches into press, release and cancel calls for the
 * listeners below. Like VFabButton, the listeners hear touch input only: an accessibility click goes
 * through the ordinary View click path and must be handled by the caller.
 */
public class VShadowLayout extends FrameLayout {

    /** Press / release / cancel of a touch, each optional. */
    public interface OnClickListener {
        /**
         * 按下
         */
        default void clickDown() {
        }

        /**
         * 松开
         */
        default void clickUp() {
        }

        /**
         * 取消点击
         */
        default void clickCancel() {
        }
    }

    /** Press state of a touch: onClick only when released inside the view, else onCancel. */
    public interface OnTouchStateListener {
        void onPress();

        void onClick();

        void onCancel();
    }

    private OnClickListener mOnClickListener;
    private OnTouchStateListener mOnTouchStateListener;

    public VShadowLayout(Context context) {
        this(context, null);
    }

    public VShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setOnClickListener(OnTouchStateListener listener) {
        mOnTouchStateListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (mOnClickListener != null) {
                    mOnClickListener.clickDown();
                }
                if (mOnTouchStateListener != null) {
                    mOnTouchStateListener.onPress();
                }
                break;
            case MotionEvent.ACTION_UP: {
                setPressed(false);
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight();
                if (mOnClickListener != null) {
                    if (inside) {
                        mOnClickListener.clickUp();
                    } else {
                        mOnClickListener.clickCancel();
                    }
                }
                if (mOnTouchStateListener != null) {
                    if (inside) {
                        mOnTouchStateListener.onClick();
                    } else {
                        mOnTouchStateListener.onCancel();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mOnClickListener != null) {
                    mOnClickListener.clickCancel();
                }
                if (mOnTouchStateListener != null) {
                    mOnTouchStateListener.onCancel();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
