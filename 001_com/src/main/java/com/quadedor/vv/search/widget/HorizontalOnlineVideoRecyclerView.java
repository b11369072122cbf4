/*
 * Horizontal RecyclerView nested in a VerticalOnlineVideoRecyclerView that decides, step by step,
 * which of the two takes a drag. On each intercepted event it finds the vertical ancestor once and
 * measures the angle of the movement since the previous event. It then passes the result to the
 * ancestor's setForceVerticalScroll and to requestDisallowInterceptTouchEvent on its parent. The
 * normal RecyclerView interception still decides the return value.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.online.widget.recyclerview.VerticalOnlineVideoRecyclerView;

public class HorizontalOnlineVideoRecyclerView extends RecyclerView {
    /**
     * Coordinates of the previous intercepted event, so each angle is measured per step and not
     * from the touch-down point.
     */
    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;
    private VerticalOnlineVideoRecyclerView mRecycleView;
    /**
     * Inclusive angle range, in degrees from the horizontal, that counts as a horizontal step.
     */
    private double mStartDegree = MIN_SCROLL_DEGREE;
    private double mEndDegree = MAX_SCROLL_DEGREE;
    private static final double MAX_SCROLL_DEGREE = 45;
    private static final double MIN_SCROLL_DEGREE = 0;

    public HorizontalOnlineVideoRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HorizontalOnlineVideoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalOnlineVideoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Walks up from the given view and returns the first VerticalOnlineVideoRecyclerView ancestor,
     * or null when the chain runs out.
     */
    public VerticalOnlineVideoRecyclerView findViewGroupInParentChain(View viewGroup) {
        ViewParent parent = viewGroup.getParent();
        while (parent != null) {
            if (parent instanceof VerticalOnlineVideoRecyclerView) {
                break;
            }
            parent = parent.getParent();
        }
        return (VerticalOnlineVideoRecyclerView) parent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRecycleView == null) {
            mRecycleView = findViewGroupInParentChain(this);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                int deltaX = Math.abs(x - mLastXIntercept);
                int deltaY = Math.abs(y - mLastYIntercept);
                // atan2 of absolute deltas lies in 0..90 degrees. A step of 10 px across and 5 px
                // down gives about 26.6, which is inside the range; 3 across and 10 down gives
                // about 73.3, which lets the parents intercept. A zero step gives 0 and counts as
                // horizontal.
                double degree = Math.toDegrees(Math.atan2(deltaY, deltaX));
                //垂直(水平)滚动角度在0度~45度则可以滚动，否则不进行滚动
                boolean enableHorizonScroll = mStartDegree <= degree && degree <= mEndDegree;
                if (mRecycleView != null) {
                    mRecycleView.setForceVerticalScroll(enableHorizonScroll);
                }
                getParent().requestDisallowInterceptTouchEvent(enableHorizonScroll);
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                if (mRecycleView != null) {
                    mRecycleView.setForceVerticalScroll(true);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (mRecycleView != null) {
                    mRecycleView.setForceVerticalScroll(false);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;
            // Cancel and any other action value release the parents.
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        mLastXIntercept = x;
        mLastYIntercept = y;
        return super.onInterceptTouchEvent(ev);
    }
}
