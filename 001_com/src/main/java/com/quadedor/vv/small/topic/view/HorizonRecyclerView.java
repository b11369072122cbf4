/*
 * Horizontal RecyclerView that decides on each touch event whether its parent may intercept. It
 * claims the gesture on down, keeps it while each move step is more horizontal than vertical, and
 * releases it on up. The last X and Y are saved after every event, so each move is compared with
 * the previous event rather than with where the gesture began. Normal dispatch always follows the
 * decision.
 */
package com.quadedor.vv.small.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HorizonRecyclerView extends RecyclerView {

    //记录上次触发的X坐标
    private int mLastXIntercept = 0;
    //记录上次触发的Y坐标
    private int mLastYIntercept = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Blocking the parent at down keeps it from taking the gesture before the first
                // move shows which way it goes.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                //计算处理需要拦截的情况
                int deltaX = x - mLastXIntercept;
                // Example: previous point (100, 200) and current (112, 205) give 12 > 5, so the
                // parent stays blocked. Current (103, 210) gives 3 < 10, and equal deltas also
                // fall to the else branch, letting the parent intercept.
                int deltaY = y - mLastYIntercept;
                // The parent is let back in when vertical movement dominates, so it can take over
                // the vertical scroll. ACTION_CANCEL does not reset it.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    //若X轴滑动距离大于Y轴，则不允许父容器拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Saved after the switch for every action, down included, so the first move's deltas are
        // measured from the down point.
        mLastXIntercept = x;
        mLastYIntercept = y;

        return super.dispatchTouchEvent(event);
    }

    public HorizonRecyclerView(Context context) {
        super(context);
    }

    public HorizonRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizonRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
