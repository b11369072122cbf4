/*
 * LinearLayout whose alpha reflects touch and availability. It sits at 0.3 while a finger is down,
 * then on release or cancel goes to 1 or 0.3 depending on setClickEnabled, and setEnabled likewise
 * sets 1 or 0.3. A registered ActionUpListener is told about every release or cancel after the
 * alpha is updated, and touch events still reach LinearLayout's normal handling.
 */
package com.vivo.mirafen.ui.widget.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 可用状态的透明度控制
 *
 */
public class EnableViewGroupAlpha extends LinearLayout {
    private boolean clickEnable = true;
    private Context mContext;
    private ActionUpListener listener;

    public EnableViewGroupAlpha(Context context) {
        this(context, null);
    }

    public EnableViewGroupAlpha(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnableViewGroupAlpha(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EnableViewGroupAlpha(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
                // Fires on cancel as well as on release, whether or not clicks are enabled.
                if (listener != null) {
                    listener.onActionUp();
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
        this.clickEnable = clickEnable;
        if (this.clickEnable) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.3f);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Availability and clickEnable are kept apart; this sets alpha only from the argument,
        // before super.setEnabled runs.
        if (enabled) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.3f);
        }
        super.setEnabled(enabled);
    }

    /**
     * Callback invoked from onTouchEvent on each release or cancel.
     */
    public interface ActionUpListener {
        void onActionUp();
    }

    /**
     * 设置ActionUp回调
     * @param listener
     */
    public void setOnActionUpListener(ActionUpListener listener) {
        this.listener = listener;
    }
}
