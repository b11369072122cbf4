/*
 * Turns a standard SeekBar into a vertical one by swapping width and height when measuring and
 * sizing, and rotating the canvas when drawing, so the bar fills from bottom to top. Direct
 * touches set the progress from the finger's absolute height. setSeekBarProgress instead lets
 * other code drive a relative drag: the first event of a gesture fixes the starting point, and
 * later events move the progress by the vertical distance from it. Both paths report the touch to
 * PlayerTracker.
 */
package com.quadedor.vv.small.fullplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import org.jetbrains.annotations.NotNull;

public class FullVerticalSeekBar extends AppCompatSeekBar{
    private static final String TAG = "FullVerticalSeekBar";
    /**
     * When false, onTouchEvent still consumes touches but leaves the progress unchanged.
     */
    private boolean mTouchingProgressBar = true;
    private boolean isFirstOnLongClickEvent = true;
    private float mStartGetY;
    private int mStartProgress;
    public FullVerticalSeekBar(@NonNull @NotNull Context context) {
        super(context);
    }

    public FullVerticalSeekBar(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FullVerticalSeekBar(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onDraw(Canvas c) {
        // Rotating the canvas by -90 degrees about its origin moves the bar out of view; the
        // translate by the height brings it back into the view's bounds.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are swapped so the horizontal bar is measured as if the view's height were its
        // length, and the result is swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Sizes are passed swapped so the base class lays out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchingProgressBar) {
            super.onTouchEvent(event);

            PlayerTracker.getInstance().onTouched();
            // The top edge gives max and the bottom edge 0; for example, with max 100, height 400
            // and y 100, the progress is 100 - 25 = 75.
            setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
            // Re-runs the swapped size pass after the progress change, so the rotated layout is
            // refreshed with it.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Stops the parent from taking over the gesture, such as scrolling, while the
                    // finger drags the bar.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mTouchingProgressBar = true;
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // Returns true even when the bar ignores touches, so events still never pass on to views
        // underneath.
        return true;

    }


    public void setSeekBarProgress(MotionEvent event) {
        PlayerTracker.getInstance().onTouched();
        // The starting y and progress are saved once per gesture; the flag is reset when the
        // gesture ends, and calls in between measure from that first point.
        if(isFirstOnLongClickEvent) {
            mStartGetY = event.getY();
            isFirstOnLongClickEvent = false;
            mStartProgress = getProgress();
        }
        // The gesture ends here, but the current event is still applied below using the saved
        // start.
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            isFirstOnLongClickEvent = true;
        }

        // Guards the division by the height below; the start point and the reset flag are already
        // updated before this return.
        if(getHeight() == 0){
            return;
        }
        float differenceValue = event.getY() - mStartGetY;
        // The cast applies only to the absolute difference, so with max 100 and height 400 a drag
        // of 50.7 pixels gives 50 * 100 / 400 = 12.
        int progressValue = (int) Math.abs(differenceValue) * getMax() / getHeight();

        // Moving down, with a positive difference, lowers the progress, and moving up raises it,
        // matching the bottom-to-top fill.
        if (differenceValue > 0) {
            setProgress(mStartProgress - progressValue);
        } else {
            setProgress(mStartProgress + progressValue);
        }

        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public void setTouchingProgressBar(boolean touchingProgressBar) {
        mTouchingProgressBar = touchingProgressBar;
    }
}
