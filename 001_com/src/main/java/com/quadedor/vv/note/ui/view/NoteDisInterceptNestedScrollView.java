/*
 * NestedScrollView that keeps its ancestors from taking over vertical drags while leaving mostly
 * horizontal drags to them. mLastX and mLastY hold the previous event's position and are updated
 * in both onInterceptTouchEvent and onTouchEvent. As a result, each ACTION_MOVE is compared with
 * the event before it, not with the start of the gesture.
 */
package com.quadedor.vv.note.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * 竖直滑动时禁止父布局拦截触摸事件的 NestedScrollView
 */
public class NoteDisInterceptNestedScrollView extends NestedScrollView {
    private float mLastX;
    private float mLastY;

    public NoteDisInterceptNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public NoteDisInterceptNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteDisInterceptNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claim the gesture up front; the first move event then decides whether to keep or
                // release it.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(x - mLastX);
                float deltaY = Math.abs(y - mLastY);
                mLastX = x;
                mLastY = y;
                // 判定滚动方向
                boolean isVerticalScroll = deltaY > 0 && (deltaY > deltaX);
                // e.g. dx 10 and dy 15 count as vertical, so the parent stays blocked, but 15 < 20
                // fails the twice-dx test below, so this view still declines to intercept and the
                // move goes to its children.
                getParent().requestDisallowInterceptTouchEvent(isVerticalScroll);
                if (deltaY < deltaX * 2){
                    // 非竖直滚动时
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Every way a gesture can end gives the parent back its right to intercept.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Here the request is made on this view itself rather than on getParent(); a
                // ViewGroup passes it up to its own parent as well.
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
        return super.onTouchEvent(event);
    }
}
