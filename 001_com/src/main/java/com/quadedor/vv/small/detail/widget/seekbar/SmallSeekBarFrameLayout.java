/*
 * A frame that takes over horizontal seek gestures and forwards them to an
 * OnProgressTouchListener. dispatchTouchEvent first lets a SeekBarDragInterceptor veto the event,
 * then stops the view two levels up from intercepting. onTouchEvent filters out moves within the
 * touch slop, records in mHasSeeked whether the finger went past it, and reports that on up or
 * cancel.
 */
package com.quadedor.vv.small.detail.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.small.detail.widget.OnProgressTouchListener;

import logging.Logger;

import appcontext.AppContextHolder;

public class SmallSeekBarFrameLayout extends FrameLayout {
    private OnProgressTouchListener mListener;
    private float mLastX;
    private UgcSeekBarRelativeLayout.SeekBarDragInterceptor mSeekBarDragListener;
    private boolean mHasSeeked;

    public SmallSeekBarFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SmallSeekBarFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallSeekBarFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the interceptor wants the drag, returning false without calling super means neither
        // the children nor onTouchEvent see this event.
        if (mSeekBarDragListener != null && mSeekBarDragListener.shouldInterceptDrag()) {
            return false;
        }
        // Keeps the view two levels up from intercepting the rest of this gesture.
        if (getParent() != null && getParent().getParent() != null) {
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        try {
            // Exceptions of these two types thrown during dispatch are logged, and the event is
            // reported as unhandled instead of propagating.
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Logger.logException(e);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start point for the slop test; later moves do not update it, so distance is
                // always measured from the down point.
                mLastX = event.getX();
                if (mListener != null) {
                    mListener.onProgressDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int doubleTap = ViewConfiguration.get(AppContextHolder.getContext()).getScaledTouchSlop();
                // Example: with slop 8 and a down at x=100, a move to 105 is consumed silently,
                // while a move to 120 sets mHasSeeked and is forwarded. After that, moves back
                // within 8 of 100 are swallowed again.
                if (Math.abs(mLastX - event.getX()) < doubleTap) {
                    return true;
                } else {
                    mHasSeeked = true;
                }
                if (mListener != null) {
                    mListener.onProgressTouch(event);
                }
                break;
            // ACTION_CANCEL ends the gesture the same way as ACTION_UP and clears mHasSeeked.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.onProgressCancel(event, mHasSeeked);
                }
                mHasSeeked = false;
                break;
        }
        // Returning true for every action, including unlisted ones, keeps this view receiving the
        // rest of the gesture.
        return true;
    }

    public void setOnProgressTouchListener(OnProgressTouchListener onProgressTouchListener) {
        mListener = onProgressTouchListener;
    }

    public void setSeekBarDragListener(
            UgcSeekBarRelativeLayout.SeekBarDragInterceptor seekBarDragListener) {
        mSeekBarDragListener = seekBarDragListener;
    }
}
