/*
 * Lets a horizontal scroller sit inside a parent that also handles gestures by deciding, for each
 * touch, who may intercept it. On touch-down it asks the parent not to intercept. On each move it
 * judges the displacement since touch-down: mostly vertical motion frees the parent and declines
 * interception. Horizontal motion keeps the parent out, except when the finger moves toward
 * smaller x with the content already at its end, which hands the gesture to the parent. A separate
 * routine shifts the child by a quarter of the drag while scrolled to the start and slides it back
 * on release.
 */
package com.vivo.hiboard.card.customcard.appletrecommand.widget;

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

import com.vivo.hiboard.basemodules.f.Logger;

public class InnerHorizontalScrollView extends HorizontalScrollView {
    private static final int DIRECTION_DOWN = 1;
    private static final int DIRECTION_LEFT = 2;
    private static final int DIRECTION_RIGHT = 3;
    private static final int DIRECTION_UP = 0;
    private static final String TAG = "InnerHorizontalScrollView";
    /**
     * Set only on ACTION_DOWN, so move directions are judged from the touch-down point, not from
     * the previous move.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Finger x from the previous drag step in commonOnTouch. It is not set on touch-down, so the
     * first step's delta is zeroed through mIsFirst.
     */
    private int mRelativeX;
    /**
     * Child bounds before the first shift of a drag; an empty rect means the child is at its
     * normal place.
     */
    private Rect mRect = new Rect();
    private boolean mIsFirst = true;
    private View mView;

    public InnerHorizontalScrollView(Context context) {
        this(context, null);
    }

    public InnerHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnerHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(2);
    }

    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // Only the first child is used as the content view; with no children mView stays null.
            this.mView = getChildAt(0);
        }
        super.onFinishInflate();
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean z = false;
        // The scroll range (which counts the left padding) minus the visible width, plus the
        // right padding, gives the largest possible scrollX, at least 0. For example, a range of
        // 1200 with a width of 800 and no padding gives 400.
        float maxDistance = (float) Math.max(0, computeHorizontalScrollRange() - getMeasuredWidth() + getPaddingRight());
        float scrollX = (float) getScrollX();
        float x = ev.getX();
        float y = ev.getY();
        ViewParent viewParent = getParent();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP /*1*/:
                break;
            case MotionEvent.ACTION_DOWN /*0*/:
                this.mLastMotionX = x;
                this.mLastMotionY = y;
                if (viewParent != null) {
                    // Claimed on every down so the parent cannot take the start of a horizontal
                    // drag; later moves may release it.
                    viewParent.requestDisallowInterceptTouchEvent(true);
                }
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE /*2*/:
                float dx = x - this.mLastMotionX;
                float dy = y - this.mLastMotionY;
                // For example, dx 30 and dy -10 is mostly horizontal and positive, which gives
                // DIRECTION_LEFT.
                switch (getXOrientation(dx, dy)) {
                    case DIRECTION_UP /*0*/:
                    case DIRECTION_DOWN /*1*/:
                        Logger.log(TAG, "DIRECTION_UP or DIRECTION_DOWN");
                        if (viewParent != null) {
                            viewParent.requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    case DIRECTION_LEFT /*2*/:
                        Logger.log(TAG, "DIRECTION_LEFT");
                        // At scrollX 0 a move toward larger x cannot scroll any further, yet the
                        // view intercepts and keeps the parent out, so the gesture stays here.
                        if (0.0f == scrollX) {
                            Logger.log(TAG, "onInterceptTouchEvent 0 == scrollX");
                            getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        }
                        if (viewParent != null) {
                            viewParent.requestDisallowInterceptTouchEvent(true);
                        }
                        Logger.log(TAG, "onInterceptTouchEvent 0 != scrollX");
                        return super.onInterceptTouchEvent(ev);
                    case DIRECTION_RIGHT /*3*/:
                        Logger.log(TAG, "DIRECTION_RIGHT");
                        // Exact equality means the content is scrolled fully to its end; only then
                        // does a move toward smaller x go to the parent, by returning false.
                        if (scrollX == maxDistance) {
                            if (viewParent != null) {
                                viewParent.requestDisallowInterceptTouchEvent(false);
                            }
                            Logger.log(TAG, "scrollTo_NextTab");
                            return false;
                        }
                        return super.onInterceptTouchEvent(ev);
                    default:
                        return super.onInterceptTouchEvent(ev);
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Ties, including no motion at all, count as vertical. Return values 2 and 3 equal
     * DIRECTION_LEFT and DIRECTION_RIGHT, and 1 and 0 equal DIRECTION_DOWN and DIRECTION_UP.
     */
    private int getXOrientation(float dx, float dy) {
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0.0f ? 2 : 3;
        } else {
            return dy > 0.0f ? 1 : 0;
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    private void commonOnTouch(MotionEvent ev) {
        Logger.log(TAG, "commonOnTouch");
        int action = ev.getAction();
        int cx = (int) ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN /*0*/:
                Logger.log(TAG, "commonOnTouch ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP /*1*/:
                Logger.log(TAG, "commonOnTouch ACTION_UP");
                // A non-empty mRect means the child was shifted during this drag, so it is put
                // back and the parent may intercept again.
                if (!this.mRect.isEmpty()) {
                    resetPosition();
                    Logger.log(TAG, "resetPosition ");
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_MOVE /*2*/:
                if (isNeedMove()) {
                    int dx = cx - this.mRelativeX;
                    Logger.log(TAG, "cx: " + cx);
                    Logger.log(TAG, "dx: " + dx);
                    if (this.mIsFirst) {
                        dx = 0;
                        this.mIsFirst = false;
                    }
                    this.mRelativeX = cx;
                    Logger.log(TAG, "mRelativeX: " + this.mRelativeX);
                    if (isNeedMove()) {
                        if (this.mRect.isEmpty()) {
                            Logger.log(TAG, "commonOnTouch mRect.isEmpty");
                            // Recorded once per drag, before the first shift, so resetPosition can
                            // return the child to it.
                            this.mRect.set(this.mView.getLeft(), this.mView.getTop(), this.mView.getRight(), this.mView.getBottom());
                        }
                        // Only a quarter of the finger movement is applied, using integer
                        // division: a 40 px move shifts the child 10 px, and a 3 px move shifts it
                        // 0.
                        this.mView.layout((dx / 4) + this.mView.getLeft(), this.mView.getTop(), (dx / 4) + this.mView.getRight(), this.mView.getBottom());
                    }
                } else {
                    Logger.log(TAG, "!isNeedMove ");
                }
                break;
            default:
        }
    }

    private void resetPosition() {
        Logger.log(TAG, "mView.getLeft() " + this.mView.getLeft() + "mRect.left " + this.mRect.left);
        // Runs a 300 ms decelerating translation that keeps its end state, then lays the child out
        // at the recorded bounds at once. Clearing mRect and re-arming mIsFirst prepare the next
        // drag.
        Animation translateAnimation = new TranslateAnimation((float) this.mView.getLeft(), (float) this.mRect.left, 0.0f, 0.0f);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        this.mView.startAnimation(translateAnimation);
        this.mView.layout(this.mRect.left, this.mRect.top, this.mRect.right, this.mRect.bottom);
        this.mRect.setEmpty();
        this.mIsFirst = true;
    }

    /**
     * True only when scrolled to the very start; offset is computed just for the log.
     */
    public boolean isNeedMove() {
        int offset = this.mView.getMeasuredWidth() - getWidth();
        Logger.log(TAG, "offset: " + offset);
        int scrollX = getScrollX();
        Logger.log(TAG, "scrollX: " + scrollX);
        return scrollX == 0;
    }
}
