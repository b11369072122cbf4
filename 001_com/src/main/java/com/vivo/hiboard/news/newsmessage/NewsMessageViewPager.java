/*
 * Pager that takes over a touch gesture once the gesture has moved clearly more sideways than
 * vertically, and leaves mostly vertical or tiny motions to its children.
 */
package com.vivo.hiboard.news.newsmessage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vivo.hiboard.ui.widget.ViewPager;

public class NewsMessageViewPager extends ViewPager {

    private static final float CLICK_DISTANCE = 4.f;

    public NewsMessageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Mode 2 is View.OVER_SCROLL_NEVER, so no edge glow is drawn.
        setOverScrollMode(2);
    }

    public NewsMessageViewPager(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture restarts both running totals from zero.
                    yDistance = 0;
                    xDistance = 0;
                    xLast = ev.getX();
                    yLast = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float curX = ev.getX();
                    final float curY = ev.getY();
                    // The totals add absolute step sizes, so back-and-forth motion counts in full.
                    // Example: steps of (3, 1) then (3, 0) give x 6 and y 1; 6 - 1 = 5 exceeds 4,
                    // so the pager intercepts.
                    xDistance += Math.abs(curX - xLast);
                    yDistance += Math.abs(curY - yLast);
                    xLast = curX;
                    yLast = curY;
                    if (xDistance > yDistance) {
                        if (xDistance - yDistance > CLICK_DISTANCE) {
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (IllegalArgumentException e) {

        } catch (ArrayIndexOutOfBoundsException e) {

        }
        // Reached when nothing above decided to intercept, including after an exception from
        // reading the event, which is dropped.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Gesture state kept between calls; it is meaningful only after an ACTION_DOWN has reset it.
     */
    float xDistance = 0, yDistance = 0, xLast = 0, yLast = 0;
}
