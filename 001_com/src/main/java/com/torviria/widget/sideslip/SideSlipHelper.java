package com.torviria.widget.sideslip;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows the horizontal swipe gesture on a list's rows. Status 0: idle; 1: a row is being swiped
 * sideways (row clicks are held back); 2: the swipe ended and the list settles, clicks pass again.
 * Swipes are ignored while locked or when swiping is disabled.
 */
public class SideSlipHelper {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_SWIPING = 1;
    public static final int STATUS_SETTLING = 2;

    private final RecyclerView recyclerView;
    private final int touchSlop;
    private int layoutDirection = View.LAYOUT_DIRECTION_LTR;
    private boolean locked;
    private boolean swipeEnabled = true;
    private int status = STATUS_IDLE;
    private float downX;
    private float downY;

    public SideSlipHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    public void setLayoutDirection(int layoutDirection) {
        this.layoutDirection = layoutDirection;
    }

    public int getLayoutDirection() {
        return layoutDirection;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        if (locked) {
            status = STATUS_IDLE;
        }
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        if (swipeEnabled) {
            locked = false;
        } else {
            status = STATUS_IDLE;
        }
    }

    public int getStatus() {
        return status;
    }

    /**
     * A move counts as a swipe once it passes the touch slop and is more horizontal than vertical.
     */
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                status = STATUS_IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (status == STATUS_IDLE && swipeEnabled && !locked) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                            && recyclerView.findChildViewUnder(downX, downY) != null) {
                        status = STATUS_SWIPING;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                status = status == STATUS_SWIPING ? STATUS_SETTLING : STATUS_IDLE;
                break;
            default:
                break;
        }
        return status == STATUS_SWIPING;
    }
}
