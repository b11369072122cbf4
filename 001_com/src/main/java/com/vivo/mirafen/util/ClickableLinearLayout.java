/*
 * A LinearLayout that passes its press state to the card around it. On each touch event it walks
 * up the parent chain to the nearest AbstractCardFrameLayoutView. It marks that card pressed on
 * down and unpressed on up or cancel, so the card shows its own pressed look.
 */
package com.vivo.mirafen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.vivo.hiboard.ui.card.AbstractCardFrameLayoutView;

/**
 * 自定义LinearLayout控件
 */
public class ClickableLinearLayout extends LinearLayout {
    /**
     * 自定义LinearLayout控件
     *
     * @param context Context
     */
    public ClickableLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * 自定义LinearLayout控件
     *
     * @param context Context信息
     * @param attrs    attrs信息
     */
    public ClickableLinearLayout(Context context, AttributeSet attrs) {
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
        // Null unless a card was found, so touches outside any card change nothing.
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
