/*
 * Horizontal scroll view placed inside a parent that can also take touch gestures, deciding on
 * each move which of the two should handle it. onInterceptTouchEvent records the down point, sorts
 * each later move into one of four directions by its total offset from that point, and toggles the
 * parent's requestDisallowInterceptTouchEvent to match. Vertical moves, and a DIRECTION_RIGHT move
 * made at the end of the scroll range, are handed back to the parent. Over-scroll is switched off
 * in the constructor. A further set of fields and helpers drags the first child with damping and
 * animates it back to a recorded rectangle when the finger lifts.
 */
package com.vivo.hiboard.card.staticcard.customcard.appletrecommand.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

import com.vivo.hiboard.utils.HiLogger.Logger;

public class InnerHorizontalScrollView extends HorizontalScrollView {
    private final static String TAG = "InnerHorizontalScrollView";

    /**
     * 滑动的方向
     */
    private static final int DIRECTION_UP = 0;

    private static final int DIRECTION_DOWN = 1;

    private static final int DIRECTION_LEFT = 2;

    private static final int DIRECTION_RIGHT = 3;

    /**
     * First child, captured in onFinishInflate; the drag helpers move and restore it.
     */
    private View mView;

    /**
     * Holds the child's original bounds while it is displaced. An empty rectangle means it is at
     * rest.
     */
    private Rect mRect = new Rect();

    /**
     * 手指按下的X
     */
    private float mLastMotionX;
    /**
     * 手指按下的Y
     */
    private float mLastMotionY;
    /**
     * 记录移动手指的X
     */
    private int mRelativeX;
    /**
     * 是否为第一次ACTION_MOVE，复位后重新设置为true
     */
    private boolean mIsFirst = true;

    public InnerHorizontalScrollView(Context context) {
        this(context, null);
    }

    public InnerHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnerHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // OVER_SCROLL_ALWAYS（始终都有）：始终允许用户超越等效内容的边缘进行滚动；
        // OVER_SCROLL_IF_CONTENT_SCROLLS（有内容可滑动时有）：仅当视图内容足以允许用户滚动时，才允许用户超越等效内容的边缘进行滚动；
        // OVER_SCROLL_NEVER（从不）：绝不允许用户滚动经过等效内容的边缘。
        this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // mView stays null when the layout has no child, and the drag helpers read it without
            // checking.
            mView = getChildAt(0);
        }
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This is the largest scrollX the child allows: child width minus inner width, never below
        // 0. For example, a child 900 wide in a view 400 wide with 20 padding on each side gives
        // 900 - 360 = 540.
        float offset = getChildCount() > 0
                ? Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight())) : 0;
        float scrollX = getScrollX();
        float x = ev.getX();
        float y = ev.getY();
        ViewParent parent = getParent();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is only recorded here, so every move is measured from where the
                // finger first landed, not from the previous move.
                mLastMotionX = x;
                mLastMotionY = y;
                if(parent != null){
                    // Blocks the parent from intercepting before the first move has been sorted
                    // into a direction.
                    parent.requestDisallowInterceptTouchEvent(true); // disable parent intercept element
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int orientation = getXOrientation(x - mLastMotionX, y - mLastMotionY);
                if (orientation == DIRECTION_LEFT) {
                    Logger.debug(TAG, "DIRECTION_LEFT");
                    // At scroll position 0 a DIRECTION_LEFT move is claimed outright, so the
                    // parent cannot take it.
                    if (0 == scrollX) {
                        Logger.debug(TAG, "onInterceptTouchEvent 0 == scrollX");
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;// 拦截事件
                    } else {
                        if(parent != null){
                            parent.requestDisallowInterceptTouchEvent(true); // disable parent intercept element
                        }
                        Logger.debug(TAG, "onInterceptTouchEvent 0 != scrollX");
                        return super.onInterceptTouchEvent(ev);
                    }
                } else if (orientation == DIRECTION_RIGHT) {
                    Logger.debug(TAG, "DIRECTION_RIGHT");
                    // At the end of the range, such as scrollX 540 in the example above, the
                    // parent may intercept again and this view gives up the gesture.
                    if(scrollX == offset){
                        if(parent != null){
                            parent.requestDisallowInterceptTouchEvent(false); //enable parent intercept element
                        }
                        Logger.debug(TAG, "scrollTo_NextTab");
                        return false;
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (orientation == DIRECTION_UP || orientation == DIRECTION_DOWN) {
                    Logger.debug(TAG,"DIRECTION_UP or DIRECTION_DOWN");
                    if(parent != null){
                        parent.requestDisallowInterceptTouchEvent(false); // enable parent intercept element
                    }
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private int getXOrientation(final float diffX, final float diffY) {
        // Horizontal wins only when its offset is strictly larger, so ties and a zero movement
        // count as vertical. For example, a down at (100, 50) and a move to (130, 60) give diffX
        // 30 and diffY 10, which returns DIRECTION_LEFT; a negative diffX would return
        // DIRECTION_RIGHT.
        if (Math.abs(diffX) > Math.abs(diffY)) {
            return diffX > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
        } else {
            return diffY > 0 ? DIRECTION_DOWN : DIRECTION_UP;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);

    }

    private void commonOnTouch(MotionEvent ev) {
        Logger.debug(TAG, "commonOnTouch");
        int action = ev.getAction();
        int cx = (int) ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug(TAG, "commonOnTouch ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isNeedMove()) {
                    // 未滚动到最左侧时不需要移动
                    Logger.debug(TAG, "!isNeedMove ");
                    return;
                }
                // mRelativeX holds the x of the previous move, so dx is the step since that event.
                int dx = cx - mRelativeX; //滑动记录的是每次移动间隔的距离，往左滑动为负值，往右滑动为正值
                Logger.debug(TAG, "cx: " + cx);
                Logger.debug(TAG, "dx: " + dx);
                int moveX = 0;
                // The first move only records a start x, so the child does not jump by the
                // distance from a stale mRelativeX.
                if (mIsFirst) { // 第一次ACTION_MOVE事件不移动
                    mIsFirst = false;
                } else {
                    moveX = dx;
                }
                mRelativeX = cx;//记录滑动的X值
                Logger.debug(TAG, "mRelativeX: " + mRelativeX);

                if (isNeedMove()) { // 需要时移动布局
                    // The original bounds are captured once, at the first shift, and kept until
                    // resetPosition empties the rectangle.
                    if (mRect.isEmpty()) {//记录初始位置，复位后清空
                        Logger.debug(TAG, "commonOnTouch mRect.isEmpty");
                        mRect.set(mView.getLeft(), mView.getTop(), mView.getRight(), mView.getBottom());
                    }

                    // 0.25作为阻尼系数
                    mView.layout(mView.getLeft() + moveX/4, mView.getTop(), mView.getRight() + moveX/4, mView.getBottom());
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger.debug(TAG, "commonOnTouch ACTION_UP");
                // Only restores the child if a shift was recorded during this drag.
                if (!mRect.isEmpty()) {// 恢复到原来位置
                    resetPosition();
                    Logger.debug(TAG, "resetPosition ");
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
    }

    private void resetPosition() {
        // 开启移动动画，恢复到初始点
        Logger.debug(TAG, "mView.getLeft() " + mView.getLeft() + "mRect.left " + mRect.left);
        // Starts a 300 ms decelerating slide, then at once lays the child back out at the recorded
        // bounds.
        TranslateAnimation anim = new TranslateAnimation(mView.getLeft(), mRect.left, 0.0f, 0.0f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        anim.setInterpolator(new DecelerateInterpolator());
        mView.startAnimation(anim);

        mView.layout(mRect.left, mRect.top, mRect.right, mRect.bottom);

        // Empties the rectangle and sets mIsFirst again, so the next drag records fresh bounds and
        // a fresh start x.
        mRect.setEmpty();

        mIsFirst = true;
    }

    /**
     * @return true，布局是否需要移动
     */
    public boolean isNeedMove() {
        int offset = mView.getMeasuredWidth() - getWidth();
        Logger.debug(TAG, "offset: " + offset);
        int scrollX = getScrollX();
        Logger.debug(TAG, "scrollX: " + scrollX);

        // Returns true only when the view is scrolled to position 0.
        return scrollX == 0;
    }
}
