/*
 * Root layout that turns swipes into NoteTouchListener callbacks for a left swipe, a slide down
 * and a slide up. dispatchTouchEvent sees each event first and can report a left swipe after 50
 * px, returning the listener's answer in place of normal dispatch. onInterceptTouchEvent applies
 * its own thresholds for that swipe and for the vertical callbacks. Both methods record the down
 * point in mDownX/mDownY and share mIsLeftSlide, which is cleared on each ACTION_DOWN and keeps
 * the left-swipe callback to once per gesture. Deltas are measured from the down point, not from
 * the previous event.
 */
package com.quadedor.vv.note.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.common.view.KxkRelativeLayout;

import gesture.NoteTouchListener;

public class NoteRootView extends KxkRelativeLayout {
    private float mDownX = -1;
    private float mDownY = -1;
    public static final int MIN_MOVE_PIXEL_SPEED = 1000;
    public static final int MIN_MOVE_INSTANCE = 50;
    /**
     * Unit for computeCurrentVelocity: 1000 means pixels per second.
     */
    private static final int SPEED_UNIT = 1000;
    private NoteTouchListener mListener;
    private boolean mIsLeftSlide;

    public NoteRootView(@NonNull Context context) {
        this(context, null);
    }

    public NoteRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev ) {
        float currX, currY, deltaX, deltaY, moveDistance;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIsLeftSlide = false;
                break;
            case MotionEvent.ACTION_MOVE:
                currX = ev.getX();
                currY = ev.getY();
                deltaX = currX - mDownX;
                deltaY = currY - mDownY;
                // Horizontal movement must strictly dominate; e.g. down at (300, 100) and a move
                // to (240, 120) give dx -60 and dy 20, so 60 > 20, 60 > 50 and dx ≤ 0, and
                // onLeftSlide fires.
                if(Math.abs(deltaX) > Math.abs(deltaY)) {
                    moveDistance = Math.abs(deltaX);
                    // 横向左滑超过阈值时交给监听处理
                    if(!(moveDistance <= 50)) {
                        if(moveDistance > 0) {
                            if(deltaX <= 0) {
                                if(mListener != null && !mIsLeftSlide) {
                                    mIsLeftSlide = true;
                                    // Returning here skips super.dispatchTouchEvent, so this move
                                    // reaches neither onInterceptTouchEvent nor any child; later
                                    // moves dispatch normally because mIsLeftSlide is now set.
                                    return mListener.onLeftSlide(mDownX, mDownY);
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A fresh VelocityTracker is obtained on every call, so every path below recycles it
        // before returning.
        float currX, currY, deltaX, deltaY;
        // 获取速度追踪类
        VelocityTracker tracker = VelocityTracker.obtain();
        // 添加当前滑动事件
        tracker.addMovement(ev);
        tracker.computeCurrentVelocity(SPEED_UNIT);
        float moveDistance;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIsLeftSlide = false;
                break;
            case MotionEvent.ACTION_MOVE:
                currX = ev.getX();
                currY = ev.getY();
                deltaX = currX - mDownX;
                deltaY = currY - mDownY;
                if(Math.abs(deltaX) > Math.abs(deltaY)) {
                    // If dispatchTouchEvent has already reported the left swipe in this gesture,
                    // mIsLeftSlide is set, and the left branch falls through to the common tail at
                    // the end.
                    moveDistance = Math.abs(deltaX);
                    // 横向滑动超过阈值时的处理
                    if(!(moveDistance <= 250)) {
                        if(moveDistance > 0) {
                            if(deltaX <= 0) {
                                if(mListener != null && !mIsLeftSlide) {
                                    mIsLeftSlide = true;
                                    tracker.recycle();
                                    return mListener.onLeftSlide(mDownX, mDownY);
                                }
                            } else {
                                // With no listener, a rightward swipe also falls to the common
                                // tail, which releases the parent before deferring to the base
                                // class.
                                if(mListener != null) {
                                    tracker.recycle();
                                    return super.onInterceptTouchEvent(ev);
                                }
                            }
                        }
                    }
                } else {
                    // Reached whenever |dy| ≥ |dx|, including a move with no displacement at all;
                    // a dy of 0 counts as upward and calls onSlideUp.
                    if(deltaY > 0) {
                        if(mListener != null) {
                            tracker.recycle();
                            return mListener.onSlideDown();
                        }
                    } else {
                        if(mListener != null) {
                            tracker.recycle();
                            boolean intercept = mListener.onSlideUp();
                            if (getParent() != null) {
                                // The parent is blocked from intercepting exactly when the
                                // listener claims the slide up.
                                getParent().requestDisallowInterceptTouchEvent(intercept);
                            }
                            return intercept;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                currX = ev.getX();
                currY = ev.getY();
                deltaX = currX - mDownX;
                deltaY = currY - mDownY;
                // On release the vertical movement must strictly dominate while the horizontal one
                // exceeds 50 px; e.g. dx 60 with dy -200 calls onSlideUp, while dx 30 with any dy
                // does nothing here.
                if(Math.abs(deltaX) < Math.abs(deltaY)) {
                    moveDistance = Math.abs(deltaX);
                    // 纵向滑动且横向位移超过阈值时交给监听处理
                    if(!(moveDistance <= 50)) {
                        if(deltaY > 0) {
                            if(mListener != null) {
                                tracker.recycle();
                                return mListener.onSlideDown();
                            }
                        } else {
                            if(mListener != null) {
                                tracker.recycle();
                                return mListener.onSlideUp();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        // Common tail: recycle the tracker and give the parent back its intercept rights before
        // deferring to the base class.
        tracker.recycle();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setTouchListener(NoteTouchListener listener) {
        this.mListener = listener;
    }

}
