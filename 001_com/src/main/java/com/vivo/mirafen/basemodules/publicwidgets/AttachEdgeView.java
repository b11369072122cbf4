/*
 * Text view that the user drags up and down inside its parent while it stays pinned to the
 * parent's left edge. A touch-down records the parent's size and window position. Each move then
 * shifts the view by the change in raw y, clamped to the parent, and resets x to 0. A move of two
 * pixels or more turns the gesture into a drag, after which events are consumed instead of
 * reaching TextView, so a drag does not also count as a click.
 */
package com.vivo.mirafen.basemodules.publicwidgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
/**
 * 吸附在屏幕边缘功能，textView可在父布局内纵向拖动，横向贴在左边缘
 */
public class AttachEdgeView extends TextView{
    private final String TAG = "AttachEdgeView";

    private float mLastRawX;//上一个x位置
    private float mLastRawY;//上一个y位置

    /**
     * Once the movement threshold is passed, this stays true until the next touch-down.
     */
    private boolean isDrag = false;//是否拖动

    private int mRootMeasuredWidth = 0;//父布局宽度
    private int mRootMeasuredHeight = 0;//父布局高度
    private int mRootTopY = 0;//父布局的y坐标（在窗口中的位置，y值指布局的最上边）

    public AttachEdgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachEdgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AttachEdgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Always returning true keeps the rest of the gesture coming to this view even when the
        // superclass would decline it.
        super.dispatchTouchEvent(event);
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float rawX = event.getRawX();
        float rawY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;

                mLastRawX = rawX;
                mLastRawY = rawY;

                // Bounds are read at each touch-down, so a parent resized between gestures is used
                // at its new size.
                ViewGroup parent = (ViewGroup) this.getParent();
                if (parent != null) {
                    int[] location = new int[2];
                    parent.getLocationInWindow(location);

                    mRootMeasuredHeight = parent.getMeasuredHeight();
                    mRootMeasuredWidth = parent.getMeasuredWidth();
                    mRootTopY = location[1];
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Points outside the parent are ignored and the last position is not updated, so
                // the next move back inside jumps by the whole distance covered in the meantime.
                if (rawX < 0 || rawX > mRootMeasuredWidth || rawY < mRootTopY || rawY > mRootTopY + mRootMeasuredHeight) {
                    break;
                }

                // 计算移动的距离
                float offX = rawX - mLastRawX;
                float offY = rawY - mLastRawY;

                if (!isDrag) {
                    // Two pixels of straight-line movement start a drag: for example, offsets of 1
                    // and 2 give about 2.24.
                    isDrag = Math.sqrt(offX * offX + offY * offY) >= 2;
                }

                float y = this.getY() + offY;
                this.getWidth();
                // The view may move from 0 to the parent height minus its own height: with 1000
                // and 100, a y of 930 is clamped to 900.
                float height = mRootMeasuredHeight - getHeight();
                if (y < 0) {
                    y = 0;
                } else if (y > height) {
                    y = height;
                }
                // x is reset on every move, which keeps the view on the left edge.
                this.setX(0);
                this.setY(y);

                mLastRawX = rawX;
                mLastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                break;

            default:
                break;
        }

        // Until a drag starts, TextView handles the event, so taps still click; once dragging, the
        // event is consumed.
        return !isDrag ? super.onTouchEvent(event) : isDrag;
    }
}
