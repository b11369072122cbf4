package com.torviria.widget.tabs;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a finger that went down on the selected segment slide the selection over the other
 * segments: once the move passes the touch slop the host intercepts the gesture, and every tab the
 * finger enters is selected.
 */
public class TabSlideHelper {

    private final TabLayoutHost mHost;
    private final int mTouchSlop;
    private float mDownX;
    private boolean mDownOnSelected;
    private boolean mSliding;

    public TabSlideHelper(TabLayoutHost host, Context context) {
        mHost = host;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** True once a horizontal drag that started on the selected segment passes the slop. */
    public boolean shouldInterceptTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mSliding = false;
                mDownOnSelected = findTabAt(ev.getX()) == mHost.getSelectedTabPosition();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mDownOnSelected && !mSliding && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mSliding = true;
                }
                return mSliding;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasSliding = mSliding;
                mSliding = false;
                return wasSliding;
            default:
                return mSliding;
        }
    }

    /** Moves the selection to the segment under the finger while sliding. */
    public void handleTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownOnSelected = findTabAt(ev.getX()) == mHost.getSelectedTabPosition();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mSliding && mDownOnSelected && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mSliding = true;
                }
                if (mSliding) {
                    selectUnder(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mSliding) {
                    selectUnder(ev.getX());
                }
                mSliding = false;
                mDownOnSelected = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mSliding = false;
                mDownOnSelected = false;
                break;
            default:
                break;
        }
    }

    private void selectUnder(float x) {
        int position = findTabAt(x);
        if (position >= 0 && position != mHost.getSelectedTabPosition()) {
            mHost.selectTabAt(position);
        }
    }

    /** Index of the tab whose view spans x (in the host's coordinates), or -1. */
    private int findTabAt(float x) {
        int count = mHost.getTabCount();
        for (int i = 0; i < count; i++) {
            View tabView = mHost.getTabViewAt(i);
            if (tabView == null) {
                continue;
            }
            int[] offset = offsetInHost(tabView);
            if (x >= offset[0] && x < offset[0] + tabView.getWidth()) {
                return i;
            }
        }
        return -1;
    }

    private int[] offsetInHost(View tabView) {
        int left = tabView.getLeft();
        View parent = tabView.getParent() instanceof View ? (View) tabView.getParent() : null;
        if (parent != null && parent != mHost) {
            left += parent.getLeft();
        }
        if (mHost instanceof View) {
            left -= ((View) mHost).getScrollX();
        }
        return new int[]{left};
    }
}
