/*
 * A text view that lights up the card around it rather than itself. Every touch event triggers a
 * walk up the parents to the nearest AbstractCardFrameLayoutView, which is set pressed on down and
 * released on up or cancel. The normal text view handling then runs.
 */
package com.vivo.mirafen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.hiboard.ui.card.AbstractCardFrameLayoutView;

/**
 * 自定义TextView控件
 */
public class ClickableTextView extends AppCompatTextView {

    /**
     * 自定义TextView控件
     *
     * @param context Context
     */
    public ClickableTextView(Context context) {
        this(context, null);
    }

    /**
     * 自定义TextView控件
     *
     * @param context Context信息
     * @param attrs   attrs信息
     */
    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionType = event.getAction();
        ViewParent parent = getParent();

        // 向上查找所在的卡片视图
        while (parent instanceof ViewGroup && !(parent instanceof AbstractCardFrameLayoutView)) {
            parent = parent.getParent();
        }
        // Null when no card encloses this view; in that case only the normal handling below takes
        // effect.
        View recyclerView = parent instanceof View ? (View) parent : null;
        switch (actionType) {
            case MotionEvent.ACTION_DOWN: {
                if (recyclerView != null) {
                    recyclerView.setPressed(true);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (recyclerView != null) {
                    recyclerView.setPressed(false);
                }
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
