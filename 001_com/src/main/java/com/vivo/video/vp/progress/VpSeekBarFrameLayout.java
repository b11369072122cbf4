/*
 * A FrameLayout that consumes every touch on itself and turns it into ProgressTouchListener calls:
 * down, moves beyond the touch slop, and release or cancel with whether any such move happened.
 * Before dispatching, it stops its grandparent and the views above it from intercepting, so an
 * enclosing scrolling container cannot take the gesture away.
 */
package com.vivo.video.vp.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VpSeekBarFrameLayout extends FrameLayout {
    private static final String TAG = "VpSeekBarFrameLayout";

    private float mLastX;
    private boolean mHasSeeked;

    private ProgressTouchListener mListener;

    public VpSeekBarFrameLayout(@NonNull Context context) {
        super(context);
    }

    public VpSeekBarFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VpSeekBarFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event and needs both parent levels to exist. An IllegalArgumentException
        // or ArrayIndexOutOfBoundsException thrown during dispatch is logged, and the event is
        // then reported as not handled.
        if (getParent() != null && getParent().getParent() != null) {
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Log.d(TAG, "" + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                if (mListener != null) {
                    mListener.onProgressDown(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                ViewConfiguration vc = ViewConfiguration.get(this.getContext());
                int touchJitter = vc.getScaledTouchSlop();
                // Distance is measured from the down point, which moves never update, so coming
                // back within the slop of it suppresses callbacks again while mHasSeeked stays
                // true.
                if (Math.abs(mLastX - event.getX()) < touchJitter) {
                    return true;
                }
                mHasSeeked = true;
                if (mListener != null) {
                    mListener.onProgressTouch(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onProgressCancel(event, mHasSeeked);
                }
                // Cleared after reporting, so the next gesture starts as not seeked.
                mHasSeeked = false;
                break;
            default:
                break;
        }
        return true;
    }

    public void setOnProgressTouchListener(ProgressTouchListener listener) {
        mListener = listener;
    }
}
