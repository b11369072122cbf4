/*
 * A ViewPager with overscroll glow turned off that takes a touch gesture away from its children
 * once the drag has clearly gone sideways. Taps and mostly vertical drags are left to the
 * children. onInterceptTouchEvent keeps running totals of horizontal and vertical travel since the
 * last down event in the four fields. A gesture is therefore measured only correctly when it
 * starts with a down event and is followed by moves.
 */
package com.vivo.hiboard.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

// The hiboard widget ViewPager (a copy of the support ViewPager) is not in the sources; the androidx one is used.
import androidx.viewpager.widget.ViewPager;

public class NewsMineViewPager extends ViewPager {

    /**
     * Margin in pixels by which horizontal travel must exceed vertical travel before the drag is
     * intercepted.
     */
    private static final float CLICK_DISTANCE = 4;
    float xDistance = 0;
    float yDistance = 0;
    float xLast = 0;
    float yLast = 0;

    public NewsMineViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public NewsMineViewPager(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down event resets both totals, so each gesture is measured from its own
                    // start.
                    yDistance = xDistance = 0f;
                    xLast = ev.getX();
                    yLast = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float curX = ev.getX();
                    final float curY = ev.getY();
                    // Absolute deltas are summed, so back-and-forth motion adds up. Moving 3 px
                    // right and then 3 px left gives xDistance 6, not 0. With yDistance 1, the
                    // margin of 5 exceeds 4 and the drag is intercepted.
                    xDistance += Math.abs(curX - xLast);
                    yDistance += Math.abs(curY - yLast);
                    xLast = curX;
                    yLast = curY;
                    // intercept mostly-horizontal drags beyond the click threshold
                    if (xDistance > yDistance && xDistance - yDistance > CLICK_DISTANCE) {
                        return true;
                    }
                default:
                    break;
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
        }
        // An IllegalArgumentException or ArrayIndexOutOfBoundsException from the block above is
        // ignored. The base ViewPager then decides for every event that was not already
        // intercepted.
        return super.onInterceptTouchEvent(ev);
    }
}
