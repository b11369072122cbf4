/*
 * A SeekBar whose touch handling is replaced, so a drag moves the progress relative to where the
 * finger went down rather than jumping to the finger's position. In drag-only mode every move
 * counts and a tap does nothing. In normal mode moves under the touch slop are ignored, a tap
 * seeks straight to the tapped spot, and touches are swallowed while the static animating flag on
 * VpProgressView is set. Both modes report start, change and stop to the listener kept in
 * mOnSeekBarChangeListener, and report drag state or tap targets to the optional
 * SeekBarTouchListener.
 */
package com.vivo.video.vp.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 视频拖动SeekBar
 */

public class VpDragSeekBar extends AppCompatSeekBar {

    private static final String TAG = "VpDragSeekBar";

    /**
     * onSeekTo is called only for a single tap in normal mode. onDragging(true) is called on every
     * move event, in normal mode once the finger has passed the touch slop, and onDragging(false)
     * once on release.
     */
    public interface SeekBarTouchListener {
        void onSeekTo(int seekProgress);
        void onDragging(boolean isDrag);
    }

    /**
     * mLastX and mOldProgress are captured on ACTION_DOWN and never updated by moves, so each
     * move's progress is measured from the down point rather than added up.
     */
    private float mLastX;
    private int mOldProgress;
    /**
     * Set by the first counted move and cleared when that drag ends; it decides whether a release
     * is a tap or the end of a drag.
     */
    private boolean isMoved;
    private boolean mOnlyDrag;
    private SeekBarTouchListener mUserTouchListener;

    /**
     * Makes onStartTrackingTouch fire once per drag; it is reset only when a drag ends.
     */
    private boolean isFirstMoving = true;

    public VpDragSeekBar(Context context) {
        super(context);
    }

    public VpDragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VpDragSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;

    /**
     * Kept here because onTouchEvent calls the start, change and stop callbacks itself; it must be
     * set before touches arrive, since those calls are not null-checked.
     */
    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l);
        mOnSeekBarChangeListener = l;
    }

    public void setOnlyDrag(boolean onlyDrag) {
        mOnlyDrag = onlyDrag;
    }

    public boolean isOnlyDrag() {
        return mOnlyDrag;
    }

    public void setUserTouchListener(SeekBarTouchListener l) {
        mUserTouchListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch is left to other views.
        if (!isEnabled()) {
            return false;
        }
        if (mOnlyDrag) {
            int newProgress;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getX();
                    mOldProgress = getProgress();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isMoved) {
                        Log.d(TAG, "onStopTrackingTouch");
                        mOnSeekBarChangeListener.onStopTrackingTouch(this);
                        if (mUserTouchListener != null) {
                            mUserTouchListener.onDragging(false);
                        }
                        isMoved = false;
                        isFirstMoving = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mUserTouchListener != null) {
                        mUserTouchListener.onDragging(true);
                    }
                    if (isFirstMoving) {
                        Log.d(TAG, "onStartTrackingTouch");
                        mOnSeekBarChangeListener.onStartTrackingTouch(this);
                        isFirstMoving = false;
                    }
                    isMoved = true;
                    // Progress moves from the down-time value by the drag's share of the width
                    // times max, truncated, then is clamped to [0, max]. For width 500px, max 1000
                    // and down progress 200, 100px right gives 100/500×1000 = 200 and a new
                    // progress of 400; 300px left gives 200−600 = −400, clamped to 0.
                    float deltaX = event.getX() - mLastX;
                    float dragRate = deltaX / getWidth();
                    float dragMax = getMax() * dragRate;
                    newProgress = mOldProgress + (int)dragMax;
                    if (newProgress > getMax()) {
                        newProgress = getMax();
                    }
                    if (newProgress < 0) {
                        newProgress = 0;
                    }
                    setProgress(newProgress);
                    Log.d(TAG, "onProgressChanged:" + newProgress);
                    mOnSeekBarChangeListener.onProgressChanged(this, newProgress, true);
                    return true;
                default:
                    break;
            }
            // Every event is consumed, and an ACTION_UP without a move only ends the gesture, so
            // this mode never seeks on a tap.
            return true;
        } else {
            // While the flag is set the whole gesture is swallowed, ACTION_DOWN included, so
            // neither a tap nor a drag registers.
            if (VpProgressView.mAnimatingFlag) {
                Log.d(TAG, "[click]touch block");
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getX();
                    mOldProgress = getProgress();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Until a move has been counted, moves within the scaled touch slop of the
                    // down point are consumed and ignored; once isMoved is set the slop is not
                    // checked again, so moving back near the start still updates progress.
                    if (!isMoved && Math.abs(event.getX() - mLastX)
                            < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        return true;
                    }
                    if (mUserTouchListener != null) {
                        mUserTouchListener.onDragging(true);
                    }
                    if (isFirstMoving) {
                        Log.d(TAG, "onStartTrackingTouch");
                        mOnSeekBarChangeListener.onStartTrackingTouch(this);
                        isFirstMoving = false;
                    }
                    isMoved = true;
                    float deltaX = event.getX() - mLastX;
                    float dragRate = deltaX / getWidth();
                    float dragMax = getMax() * dragRate;
                    int newProgress = mOldProgress + (int)dragMax;
                    if (newProgress > getMax()) {
                        newProgress = getMax();
                    }
                    if (newProgress < 0) {
                        newProgress = 0;
                    }
                    setProgress(newProgress);
                    Log.d(TAG, "onProgressChanged:" + newProgress);
                    mOnSeekBarChangeListener.onProgressChanged(this, newProgress, true);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ViewConfiguration vc = ViewConfiguration.get(getContext());
                    int touchJitter = vc.getScaledTouchSlop();
                    // A tap is an ACTION_UP with no counted move and less than the slop from the
                    // down point; CANCEL never counts as one. The target is the x share of the
                    // width times max, e.g. x 250px on a 500px bar with max 1000 gives 500,
                    // applied without animation between start and stop tracking calls.
                    if (event.getAction() == MotionEvent.ACTION_UP && !isMoved
                            && Math.abs(mLastX - event.getX()) < touchJitter) {
                        Log.d(TAG, "[click]single click");
                        mOnSeekBarChangeListener.onStartTrackingTouch(this);
                        int clickProgress = (int)(event.getX() / getWidth() * getMax());
                        if (mUserTouchListener != null) {
                            mUserTouchListener.onSeekTo(clickProgress);
                        }
                        setProgress(clickProgress, false);
                        mOnSeekBarChangeListener.onStopTrackingTouch(this);
                        return true;
                    }
                    // Only a counted drag sends stop tracking and onDragging(false), then resets
                    // both flags for the next gesture.
                    if (isMoved) {
                        Log.d(TAG, "[click]onStopTrackingTouch");
                        mOnSeekBarChangeListener.onStopTrackingTouch(this);
                        if (mUserTouchListener != null) {
                            mUserTouchListener.onDragging(false);
                        }
                        isMoved = false;
                        isFirstMoving = true;
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
