/*
 * A horizontal scroll view that decides, on each touch move, whether it or its parent should
 * handle the gesture. On down it records the touch point and asks the parent not to intercept. On
 * each move the offset from that point is classified as up, down, left or right by
 * getXOrientation. Vertical drags are released to the parent, and so are right-classified drags
 * once the view is scrolled to its right end; otherwise the parent stays blocked. Overscroll
 * effects are turned off in the constructor.
 */
package com.vivo.mirafen.card.cardimpl.customcard.appletrecommand.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

import app.log.AppLog;

/**
 * 内部横向可滑动的scrollView
 * 根据滑动方向决定是否让父容器拦截触摸事件
 */
public class InnerHorizontalScrollView extends HorizontalScrollView {
    private static final String TAG = "InnerHorizontalScrollView";
    // DIRECTION：滑动的4个方向，上、下、左、右
    private static final int DIRECTION_UP = 0;
    private static final int DIRECTION_DOWN = 1;
    private static final int DIRECTION_LEFT = 2;
    private static final int DIRECTION_RIGHT = 3;
    /**
     * 需要移动的子view
     */
    private View mView;

    private Rect mRect = new Rect();
    // motion中的相对点的x坐标
    private int mRelativeX;
    // 是否是移动的第一次事件
    private boolean mIsFirst = true;
    // 最后的X坐标
    private float mLastMotionX;
    // 最后的Y坐标
    private float mLastMotionY;

    /**
     * Both shorter constructors chain to the three-argument one, so overscroll is disabled however
     * the view is created.
     */
    public InnerHorizontalScrollView(Context context) {
        this(context, null);
    }

    public InnerHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnerHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        // Caches the first child after inflation. isNeedMove reads this child, so it relies on the
        // view having been inflated with at least one child.
        if (getChildCount() > 0) {
            mView = getChildAt(0);
        }
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Largest reachable scrollX; compared with the float scrollX to detect the right edge. The
        // range ends at the child's right edge, so it already counts the left padding.
        float width = Math.max(0, computeHorizontalScrollRange() - getMeasuredWidth() + getPaddingRight());
        // getScrollX returns an int. It is widened to float here so it can be compared exactly
        // with the float width below.
        float scrollX = getScrollX();
        float currentX = ev.getX();
        float currentY = ev.getY();
        ViewParent parent = getParent();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The last-motion values are only stored on ACTION_DOWN, so every later move's
                // offset is measured from the initial touch point, not from the previous move.
                mLastMotionX = currentX;
                mLastMotionY = currentY;
                if (parent != null) {
                    // Blocking the parent from the start makes sure the following move events
                    // reach this method, where the decision is made.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                float deltaX = currentX - mLastMotionX;
                float deltaY = currentY - mLastMotionY;
                // For example, a move of deltaX -30 and deltaY 10 is mostly horizontal with
                // negative x, so it is classified as DIRECTION_RIGHT.
                int orientation = getXOrientation(deltaX, deltaY);
                if (orientation == DIRECTION_UP || orientation == DIRECTION_DOWN) {
                    // 上下滑动交给父容器处理
                    AppLog.debugLegacy(TAG,"DIRECTION_UP or DIRECTION_DOWN");
                    if (parent != null) {
                        // For vertical drags the parent may intercept again, and returning false
                        // leaves the event with the children and the parent.
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                } else if (orientation == DIRECTION_LEFT) {
                    AppLog.debugLegacy(TAG,"DIRECTION_LEFT");
                    // A drag classified as left (deltaX > 0) while scrolled fully to the left
                    // returns true. This takes the gesture from the children for this view's own
                    // onTouchEvent, and the parent stays blocked.
                    if (0 == scrollX) {
                        AppLog.debugLegacy(TAG,"onInterceptTouchEvent 0 == scrollX");
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    } else {
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        AppLog.debugLegacy(TAG,"onInterceptTouchEvent 0 != scrollX");
                        return super.onInterceptTouchEvent(ev);
                    }
                } else if (orientation == DIRECTION_RIGHT) {
                    AppLog.debugLegacy(TAG,"DIRECTION_RIGHT");
                    // Right end reached. For example, a scroll range of 900, a measured width of
                    // 300 and right padding 0 give width 600, so scrollX 600 matches and the
                    // gesture is handed back to the parent.
                    if (scrollX == width) {
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                        AppLog.debugLegacy(TAG,"scrollTo_NextTab");
                        return false;
                    } else {
                        // Not yet at the right end: the parent stays blocked, and control falls
                        // through to the default case, ending in the superclass result.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
            // Also reached by the fall-through from the right-drag branch, and by actions other
            // than down and move, such as up or cancel.
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void commonOnTouch(MotionEvent event) {
        AppLog.debugLegacy(TAG, "commonOnTouch");
        int action = event.getAction();
        int cx = (int) event.getX();

        int dx = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                AppLog.debugLegacy(TAG, "commonOnTouch ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                if (!this.isNeedMove()) {
                    AppLog.debugLegacy(TAG, "!isNeedMove ");
                    return;
                }
                dx = cx - mRelativeX;
                AppLog.debugLegacy(TAG, "cx: " + cx);
                AppLog.debugLegacy(TAG, "dx: " + dx);
                if (mIsFirst) {
                    mIsFirst = false;
                    dx = 0;
                }
                mRelativeX = cx;
                AppLog.debugLegacy(TAG, "mRelativeX: " + mRelativeX);
                if (this.isNeedMove()) {
                    if (mRect.isEmpty()) {
                        AppLog.debugLegacy(TAG, "commonOnTouch mRect.isEmpty");
                        mRect.set(mView.getLeft(), mView.getTop(),
                                mView.getRight(), mView.getBottom());
                    }
                    mView.layout(mView.getLeft() + dx/4, mView.getTop(),
                            mView.getRight() + dx/4, mView.getBottom());
                }
                break;
            case MotionEvent.ACTION_UP:
                AppLog.debugLegacy(TAG, "commonOnTouch ACTION_UP");
                if (!mRect.isEmpty()) {
                    this.resetPosition();
                    AppLog.debugLegacy(TAG, "resetPosition ");
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Horizontal wins only when |deltaX| is strictly larger. A tie, or no movement at all, goes to
     * the vertical branch. Zero movement yields DIRECTION_UP, which releases the gesture to the
     * parent.
     */
    private int getXOrientation(float deltaX, float deltaY) {
        int orientation = DIRECTION_UP;
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            if (deltaX > 0) {
                orientation = DIRECTION_LEFT;
            } else {
                orientation = DIRECTION_RIGHT;
            }
        } else {
            if (deltaY > 0) {
                orientation = DIRECTION_DOWN;
            } else {
                orientation = DIRECTION_UP;
            }
        }
        return orientation;
    }

    /**
     * 复位
     */
    private void resetPosition() {
        AppLog.debugLegacy(TAG, "mView.getLeft() " + mView.getLeft() + "mRect.left " + mRect.left);
        Animation anim = new TranslateAnimation(mView.getLeft(), mRect.left,
                0, 0);
        anim.setDuration(300);
        anim.setFillAfter(true);
        anim.setInterpolator(new DecelerateInterpolator());
        mView.startAnimation(anim);
        mView.layout(mRect.left, mRect.top, mRect.right, mRect.bottom);

        mRect.setEmpty();
        mIsFirst = true;
    }

    /**
     * 判断是否需要移动
     *
     * @return 是否滚动到最左边
     */
    public boolean isNeedMove() {
        // The result depends only on scrollX: 0 gives true and any other value gives false. offset
        // is only logged.
        int offset = mView.getMeasuredWidth() - getWidth();
        AppLog.debugLegacy(TAG, "offset: " + offset);
        int scrollX = getScrollX();
        AppLog.debugLegacy(TAG, "scrollX: " + scrollX);
        if (scrollX == 0) {
            return true;
        }
        return false;
    }

}
