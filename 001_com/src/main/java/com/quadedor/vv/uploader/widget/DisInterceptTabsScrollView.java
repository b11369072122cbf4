/*
 * A tabs scroll view that asks its ancestors not to intercept once a drag turns clearly vertical,
 * and lifts that request on up or cancel. Every event still goes on to the base onTouchEvent.
 */
package com.quadedor.vv.uploader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.quadedor.vv.online.widget.UgcTabsScrollView;

/**
 * 防抢Touch事件滑动，启动拦截
 */
public class DisInterceptTabsScrollView extends UgcTabsScrollView {

    /**
     * Position of the previous touch event, refreshed after every event so that move deltas are
     * measured between consecutive events.
     */
    private float mLastX;
    private float mLastY;

    public DisInterceptTabsScrollView(Context context) {
        super(context);
    }

    public DisInterceptTabsScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DisInterceptTabsScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        float currentX = ev.getX();
        float currentY = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //并不拦截父View的Touch事件，把Touch事件传递到子View
                break;
            case MotionEvent.ACTION_MOVE:
                // A move counts as vertical only when the Y movement is nonzero and more than
                // twice the X movement: dY = 10, dX = 4 gives 5 > 4, so vertical; dY = 10, dX = 6
                // gives 5 < 6, so not vertical.
                boolean movedOnY;
                float deltaX = Math.abs(currentX - mLastX);
                float deltaY = Math.abs(currentY - mLastY);
                //如果Y轴移动距离的一半大于X轴移动距离（表明纵向移动意图更强烈）
                if (deltaY > 0 && deltaY * 0.5f > deltaX) {
                    movedOnY = true;
                } else {
                    movedOnY = false;
                }

                // Horizontal moves do not clear an earlier request; it stays in place until up or
                // cancel.
                if (movedOnY) {
                    //禁止拦截Touch事件
                    requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        mLastX = currentX;
        mLastY = currentY;
        return super.onTouchEvent(ev);
    }
}
