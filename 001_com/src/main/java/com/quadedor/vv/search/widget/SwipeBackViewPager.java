/*
 * Decides for each touch event whether the parent may intercept the gesture, depending on the page
 * shown. On the first page a mostly leftward drag stays in the pager and a clearly vertical one is
 * handed back. On the second page, with horizontal scrolling off, horizontal drags never reach the
 * pager. Any other page keeps the parent from intercepting. setAdapter logs and drops any failure
 * from the base class.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.ui.view.CommonViewPager;

import log.Logger;

public class SwipeBackViewPager extends CommonViewPager
{
    /**
     * Previous event position, used only on the first page and updated after every event there,
     * ACTION_DOWN included.
     */
    private float mLastY;
    private float mLastX;
    /**
     * Gesture start, recorded on ACTION_DOWN and used only on the second page to measure total
     * drag distance.
     */
    private float mStartX;
    private float mStartY;
    /**
     * Paging touch slop in pixels, set by the constructors.
     */
    private int mTouchSlop;
    /**
     * When false, the second page refuses horizontal drags.
     */
    private boolean mCanScrollHorizontal = true;
    public SwipeBackViewPager(Context context) {
        super(context);
        init();
    }

    public SwipeBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        final int scaledPagingTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        mTouchSlop = scaledPagingTouchSlop;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getCurrentItem() == 0) {
            final float currentX = ev.getX();
            final float currentY = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    final float xDiff = Math.abs(currentX - mLastX);
                    final float yDiff = Math.abs(currentY - mLastY);
                    // A leftward step at least twice as wide as it is tall keeps the gesture here:
                    // dx = -10, dy = 4 gives 5 > 4; dx = -6, dy = 4 gives 3 < 4 and falls through.
                    if (xDiff > 0 && currentX - mLastX < 0 && xDiff * 0.5 > yDiff) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        // Only a clearly vertical step lets the parent intercept again; small
                        // jitter changes nothing.
                        if (yDiff > mTouchSlop && xDiff < mTouchSlop) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    break;
               case MotionEvent.ACTION_UP:
                    // Lifting the finger always gives interception back to the parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            mLastX = currentX;
            mLastY = currentY;
        }  else if (getCurrentItem() == 1 && !mCanScrollHorizontal) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartX = ev.getX();
                    mStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    float xDistance = Math.abs(ev.getX() - mStartX);
                    float yDistance = Math.abs(ev.getY() - mStartY);
                    // Returning false without calling super hides a horizontal drag of at least
                    // the slop from the pager, so it cannot scroll sideways.
                    if ( xDistance > yDistance && xDistance >= mTouchSlop ) {
                        return false;
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
            }
        }
        else {
            // This branch also covers the second page while horizontal scrolling is allowed.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // On failure the adapter may be left unset.
        try {
            super.setAdapter(adapter);
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        mCanScrollHorizontal = canScrollHorizontal;
    }

}
