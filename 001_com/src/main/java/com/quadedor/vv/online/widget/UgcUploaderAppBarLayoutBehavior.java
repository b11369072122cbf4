package com.quadedor.vv.online.widget;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar behaviour of the aggregate and topic pages. It reports how far the header is
 * collapsed as a ratio (0 fully expanded, 1 fully collapsed) while it moves and once a scroll
 * has settled, can be kept from scrolling, and can bring the header back fully expanded
 * (scrollToTop, also on back).
 */
public class UgcUploaderAppBarLayoutBehavior extends AppBarLayout.Behavior {

    /** Listener of the aggregate page. */
    public interface OffsetListener {
        void onOffsetChanged(float rate, boolean isTouchUp);

        void onOffsetSettled(float rate);
    }

    /** Listener of the topic page. */
    public interface OffsetChangeListener {
        void onOffsetChanged(float offsetRatio, boolean isMaxScroll);

        void onScrollToTop();

        void onScrollEnd(float offsetRatio);
    }

    private OffsetListener offsetListener;
    private OffsetChangeListener offsetChangeListener;
    private AppBarLayout appBarLayout;
    private boolean canScroll = true;
    private boolean touchUp = true;
    private float rate;
    private int lastOffset = Integer.MIN_VALUE;

    // The app bar reports its offset on every layout; the listeners hear of changes only, as a
    // listener that sets layout params would otherwise lay the page out again for ever.
    private final AppBarLayout.OnOffsetChangedListener onOffsetChangedListener = (layout, verticalOffset) -> {
        if (verticalOffset == lastOffset) {
            return;
        }
        lastOffset = verticalOffset;
        int range = layout.getTotalScrollRange();
        rate = range <= 0 ? 0f : Math.min(1f, Math.abs(verticalOffset) / (float) range);
        if (offsetListener != null) {
            offsetListener.onOffsetChanged(rate, touchUp);
        }
        if (offsetChangeListener != null) {
            offsetChangeListener.onOffsetChanged(rate, rate == 1f);
        }
    };

    public void setOffsetListener(OffsetListener listener) {
        offsetListener = listener;
    }

    public void setOffsetChangeListener(OffsetChangeListener listener) {
        offsetChangeListener = listener;
    }

    /** Whether the header may be scrolled (by the list or a drag). */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout layout) {
                return UgcUploaderAppBarLayoutBehavior.this.canScroll;
            }
        });
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout abl, int layoutDirection) {
        if (appBarLayout != abl) {
            if (appBarLayout != null) {
                appBarLayout.removeOnOffsetChangedListener(onOffsetChangedListener);
            }
            appBarLayout = abl;
            abl.addOnOffsetChangedListener(onOffsetChangedListener);
        }
        return super.onLayoutChild(parent, abl, layoutDirection);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchUp = false;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchUp = true;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child,
            @NonNull View directTargetChild, View target, int nestedScrollAxes, int type) {
        return canScroll && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout abl,
            View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        touchUp = true;
        notifySettled();
    }

    /** Brings the header back fully expanded. */
    public void scrollToTop() {
        if (appBarLayout == null) {
            return;
        }
        appBarLayout.setExpanded(true, false);
        setTopAndBottomOffset(0);
        rate = 0f;
        notifySettled();
    }

    /** Back on the topic page expands the header again. */
    public void onBackPressed() {
        scrollToTop();
    }

    public void release() {
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(onOffsetChangedListener);
            appBarLayout = null;
        }
        offsetListener = null;
        offsetChangeListener = null;
    }

    private void notifySettled() {
        if (offsetListener != null) {
            offsetListener.onOffsetSettled(rate);
        }
        if (offsetChangeListener != null) {
            if (rate == 0f) {
                offsetChangeListener.onScrollToTop();
            }
            offsetChangeListener.onScrollEnd(rate);
        }
    }
}
