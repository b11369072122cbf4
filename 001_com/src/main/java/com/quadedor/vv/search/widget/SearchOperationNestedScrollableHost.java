/*
 * Frame layout that wraps a horizontally scrolling child inside a vertical RecyclerView and
 * decides, event by event, which ancestors may intercept the drag. Before its first draw it finds
 * the nearest RecyclerView ancestor. dispatchTouchEvent then blocks interception on down, decides
 * again on each move from the drag angle and whether the child can scroll that way, and releases
 * everything on up. In every case it passes the event on to the normal dispatch.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SearchOperationNestedScrollableHost extends FrameLayout {
    private RecyclerView mParentRecyclerView;

    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;
    private boolean mIsHorizontalScroll = false;
    /**
     * Roughly the tangent of 50 degrees: dx = 10 with dy = 12 counts as horizontal (12 >= 12),
     * while dy = 13 does not.
     */
    private static final double TAN_50 = 1.2;
    private static final int MIN_DELTA_X = 10;

    public SearchOperationNestedScrollableHost(@NonNull Context context) {
        super(context);
        init();
    }

    //构造函数
    public SearchOperationNestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * This constructor does not call init, so no RecyclerView is looked up and every touch goes
     * straight to the normal dispatch.
     */
    public SearchOperationNestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        // 首次绘制前查找外层的RecyclerView，之后移除监听
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewParent parent = getParent();
                // When no RecyclerView ancestor exists, the field ends up null, which turns off
                // the touch handling.
                while (parent != null && !(parent instanceof RecyclerView)) {
                    parent = parent.getParent();
                }
                mParentRecyclerView = (RecyclerView) parent;
                // 移除监听很重要，不然会一直循环
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    protected boolean canChildScrollHorizontally(float direction) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return false;
        }
        View childView = getChildAt(0);
        if (childView == null) {
            return false;
        }
        return childView.canScrollHorizontally((int) (-direction));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mParentRecyclerView == null) {
            return super.dispatchTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                if (Math.abs(deltaX * TAN_50) >= Math.abs(deltaY) && Math.abs(deltaX) >= MIN_DELTA_X) {
                    // 水平滑动
                    mIsHorizontalScroll = true;
                }
                // The immediate parent follows the horizontal flag, which stays set from the first
                // horizontal step until ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(mIsHorizontalScroll);

                // The outer RecyclerView's parent is blocked only while the child can still scroll
                // against the finger's step. For example, a rightward step of 10 px checks
                // canScrollHorizontally(-10).
                boolean parentRequestDisallow = canChildScrollHorizontally(deltaX);
                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(parentRequestDisallow);
            }
            break;
            case MotionEvent.ACTION_UP: {
                mIsHorizontalScroll = false;
                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                getParent().requestDisallowInterceptTouchEvent(false);

            }
            break;
            default:
                break;
        }

        mLastXIntercept = x;
        mLastYIntercept = y;
        return super.dispatchTouchEvent(ev);
    }

}
