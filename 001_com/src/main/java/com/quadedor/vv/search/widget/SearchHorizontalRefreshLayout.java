/*
 * Horizontal refresh layout that sits inside a vertical RecyclerView, and possibly a
 * SwipeToLoadLayout, and keeps those containers from taking horizontal drags. Before its first
 * draw it walks up its parents once to find both. After that, each touch given to
 * handleDispatchTouchEvent updates which ancestors may intercept. The outer containers' parents
 * are blocked while the child can still scroll in the drag direction. The immediate parent is
 * blocked from the first clearly horizontal move until the finger lifts.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.horizontalrefreshlayout.HorizontalRefreshLayout;

public class SearchHorizontalRefreshLayout extends HorizontalRefreshLayout {
    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;
    private RecyclerView mParentRecyclerView;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * Set to true by the first move that passes the angle test and cleared only on ACTION_UP, so
     * later vertical jitter does not hand the gesture back.
     */
    private boolean mIsHorizontalScroll = false;
    /**
     * Roughly the tangent of 75 degrees: a step counts as horizontal when |dy| is at most 3.7
     * times |dx|.
     */
    private static final double TAN_75 = 3.7;
    private static final int MIN_DELTA_X = 10;

    public SearchHorizontalRefreshLayout(Context context) {
        super(context);
    }

    public SearchHorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHorizontalRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A positive direction (finger moving right) asks whether the first child can scroll toward
     * its start, because the sign is flipped before View.canScrollHorizontally. With no child the
     * result is false.
     */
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
    protected void handleDispatchTouchEvent(MotionEvent ev) {
        // Until the pre-draw lookup finds a RecyclerView, events are ignored and the last
        // coordinates are not updated.
        if (mParentRecyclerView == null) {
            return;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                boolean disAllow = canChildScrollHorizontally(deltaX);

                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(disAllow);
                if (mSwipeToLoadLayout != null) {
                    mSwipeToLoadLayout.getParent().requestDisallowInterceptTouchEvent(disAllow);
                }

                // For example, dx = 10 and dy = 30 passes (37 >= 30), dx = 10 and dy = 40 fails,
                // and any dx below 10 fails whatever dy is.
                if (Math.abs(deltaX * TAN_75) >= Math.abs(deltaY) && Math.abs(deltaX) >= MIN_DELTA_X) {
                    mIsHorizontalScroll = true;
                }
                getParent().requestDisallowInterceptTouchEvent(mIsHorizontalScroll);
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                if (mSwipeToLoadLayout != null) {
                    mSwipeToLoadLayout.getParent().requestDisallowInterceptTouchEvent(true);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
            case MotionEvent.ACTION_UP: {
                mIsHorizontalScroll = false;
                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                if (mSwipeToLoadLayout != null) {
                    mSwipeToLoadLayout.getParent().requestDisallowInterceptTouchEvent(false);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;
            default:
                break;
        }
        mLastXIntercept = x;
        mLastYIntercept = y;
    }

    @Override
    protected void init() {
        super.init();
        // 首次绘制前查找外层的RecyclerView与SwipeToLoadLayout，之后移除监听
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // If the chain reaches a non-View parent before any RecyclerView, the listener is
                // removed and both fields stay null, so touches are never handled.
                View parent = (View) getParent();
                while (parent != null && !(parent instanceof RecyclerView)) {
                    if (!(parent.getParent() instanceof View)) {
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                    parent = (View) parent.getParent();
                }
                mParentRecyclerView = (RecyclerView) parent;

                // 查找外层的SwipeToLoadLayout
                View swipeParent = (View) getParent();
                // A missing SwipeToLoadLayout ends the search early but keeps the RecyclerView
                // already found; the touch handler checks this field for null.
                while (swipeParent != null && !(swipeParent instanceof SwipeToLoadLayout)) {
                    if (!(swipeParent.getParent() instanceof View)) {
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                    swipeParent = (View) swipeParent.getParent();
                }
                mSwipeToLoadLayout = (SwipeToLoadLayout) swipeParent;
                // 移除监听很重要，不然会一直循环
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels the current drawing pass.
                return false;
            }
        });
    }
}
