/*
 * A vertical video list that judges, on every move, whether the drag is steep enough to be
 * vertical and, if so, stops its ancestors from intercepting the touch. On the first pre-draw it
 * searches once for the nearest SwipeToLoadLayout ancestor. From then on it asks that layout's
 * parent, rather than its own parent, to hold or release interception. The drag angle is measured
 * between consecutive events and compared with an adjustable degree range. A listener hears once
 * per gesture whether the drag was vertical and hears false again on release. A separate flag
 * switches nested scroll dispatch off entirely.
 */
package com.quadedor.vv.online.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;

public class VerticalOnlineVideoRecyclerView extends OnlineVideoRecyclerView {

    /**
     * The first report to the listener waits until either axis moves more than 10 px between two
     * events.
     */
    private static final int MIN_DELTA = 10;
    private static final double MIN_SCROLL_DEGREE = 45.0;
    private static final double MAX_SCROLL_DEGREE = 90.0;

    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;

    private SwipeToLoadLayout mSwipeToLoadLayout;

    private float initialX = 0;
    private float initialY = 0;
    private int touchSlop = 0;
    private boolean mFirstSet = true;
    private VerticalScrollListener mVerticalScrollListener;
    private boolean mForceVerticalScroll;

    private boolean mAllowScroll = true;
    /**
     * The default range is 45 to 90 degrees. Because both deltas are taken as absolute values, the
     * computed angle always lies between 0 and 90.
     */
    private double mStartDegree = MIN_SCROLL_DEGREE;
    private double mEndDegree = MAX_SCROLL_DEGREE;

    public VerticalOnlineVideoRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public VerticalOnlineVideoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerticalOnlineVideoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void actionUp() {
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        if (mVerticalScrollListener != null) {
            // Re-arms the one-shot report for the next gesture.
            mFirstSet = true;
            mVerticalScrollListener.onVerticalScroll(false);
        }
    }

    /**
     * 当前滑动角度范围是45~90，可按需调整, 可竖滑范围更大
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Each down clears the forced flag, so a force set before a gesture begins is
                // dropped. It only takes effect when set during a gesture.
                mForceVerticalScroll = false;
                if (mSwipeToLoadLayout != null) {
                    // Ancestors are blocked from intercepting at down, so the following moves
                    // still reach this list while it decides the direction.
                    mSwipeToLoadLayout.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // The deltas are measured from the previous event, not from the down point.
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                // Example: deltaX 5 and deltaY 12 give about 67 degrees, which is inside 45 to 90,
                // so the list keeps the drag. deltaX 12 and deltaY 5 give about 23 degrees, which
                // lets the parent take it. A zero move gives atan2(0, 0) = 0 degrees.
                double degree = Math.toDegrees(Math.atan2(Math.abs(deltaY), Math.abs(deltaX)));
                boolean isVerticalIntercept = mStartDegree <= degree && degree <= mEndDegree;
                if (mSwipeToLoadLayout != null) {
                    mSwipeToLoadLayout.getParent().requestDisallowInterceptTouchEvent(isVerticalIntercept);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(isVerticalIntercept);
                }
                // When forced, the listener is told "vertical" on every move, ignoring both the
                // angle and the one-shot flag.
                if (mForceVerticalScroll) {
                    if (mVerticalScrollListener != null) {
                        mVerticalScrollListener.onVerticalScroll(true);
                    }
                } else {
                    // Otherwise the listener hears only the first move larger than 10 px on either
                    // axis, and nothing more until release.
                    if (mVerticalScrollListener != null && mFirstSet && (Math.abs(deltaY) > MIN_DELTA || Math.abs(deltaX) > MIN_DELTA)) {
                        mFirstSet = false;
                        mVerticalScrollListener.onVerticalScroll(isVerticalIntercept);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any other action, such as a second pointer going down or up, is handled like a
            // release.
            default:
                actionUp();
                break;
        }
        // Stored after every event so the next move measures its delta from here.
        mLastXIntercept = x;
        mLastYIntercept = y;
        return super.dispatchTouchEvent(event);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The ancestor chain is only complete once the view is in a window. The listener removes
        // itself on its first call, and returning false skips that one frame.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                View view = (View) getParent();
                // Climbs parent by parent until it reaches a SwipeToLoadLayout or a parent that is
                // not a View. If none is found, the field stays null and this list's own parent is
                // used instead.
                while (view != null && !(view instanceof SwipeToLoadLayout)) {
                    if (view.getParent() instanceof View) {
                        view = (View) view.getParent();
                    } else {
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                }
                mSwipeToLoadLayout = (SwipeToLoadLayout) view;
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    public interface VerticalScrollListener {
        void onVerticalScroll(boolean isVerticalScroll);
    }

    public void setVerticalScrollListener(VerticalScrollListener verticalScrollListener) {
        this.mVerticalScrollListener = verticalScrollListener;
    }

    public void setForceVerticalScroll(boolean forceVerticalScroll) {
        this.mForceVerticalScroll = forceVerticalScroll;
    }

    public void setScrollDegreeRange(double startDegree, double endDegree) {
        this.mStartDegree = startDegree;
        this.mEndDegree = endDegree;
    }

    /**
     * While scrolling is disallowed, these nested scroll hooks return false or do nothing, so no
     * parent receives nested scroll from this list.
     */
    @Override
    public boolean hasNestedScrollingParent() {
        return mAllowScroll && super.hasNestedScrollingParent();
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return mAllowScroll && super.startNestedScroll(axes, type);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return mAllowScroll && super.onStartNestedScroll(child, target, axes);
    }

    @Override
    public void stopNestedScroll(int type) {
        if (mAllowScroll) {
            super.stopNestedScroll(type);
        }
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mAllowScroll && super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return mAllowScroll && super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    public void setAllowScroll(boolean allowScroll) {
        this.mAllowScroll = allowScroll;
    }

}
