/*
 * Pairs the given view with a ScrollHost adapter chosen by constructor, collects padding and an
 * Animator, and build() hands them to a new FastScroller, which adds its views to the host's
 * overlay straight away. The two nested hosts turn the scroller's questions into the range, extent
 * and offset calls of each view type; the RecyclerView host also forwards touches and reads
 * section labels from the adapter.
 */
package com.torviria.widget.scrollbar;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroupOverlay;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds a FastScroller for a VFastScrollView or a RecyclerView.
 */
public class FastScrollerBuilder {
    private final View view;
    private final FastScroller.ScrollHost host;
    /**
     * Starts all zero and is copied by the scroller, so changing the builder after build() does
     * not move an existing bar.
     */
    private final Rect padding = new Rect();
    private FastScroller.Animator animator;

    public FastScrollerBuilder(VFastScrollView view) {
        this.view = view;
        this.host = new ScrollViewHost(view);
    }

    public FastScrollerBuilder(RecyclerView view) {
        this.view = view;
        this.host = new RecyclerViewHost(view);
    }

    public FastScrollerBuilder setPadding(Rect padding) {
        this.padding.set(padding);
        return this;
    }

    /**
     * Same as enableDefaults().
     */
    public FastScrollerBuilder configure() {
        return enableDefaults();
    }

    public FastScrollerBuilder setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        return this;
    }

    /**
     * Uses the default ScrollBarAnimator.
     */
    public FastScrollerBuilder enableDefaults() {
        // Each call replaces any animator chosen before.
        animator = new ScrollBarAnimator(view);
        return this;
    }

    /**
     * Package access to the adapter that build() will pass on.
     */
    FastScroller.ScrollHost host() {
        return host;
    }

    public FastScroller build() {
        // A default animator is made when none was chosen, so build() works without
        // enableDefaults; each build() creates another scroller that adds its own views to the
        // same overlay.
        if (animator == null) {
            animator = new ScrollBarAnimator(view);
        }
        return new FastScroller(view, host, padding, animator);
    }

    /**
     * Maps the scroller's calls to VFastScrollView's own scroll getters and scrollTo; the item
     * count is its child count.
     */
    private static class ScrollViewHost implements FastScroller.ScrollHost {
        private final VFastScrollView view;

        ScrollViewHost(VFastScrollView view) {
            this.view = view;
        }

        @Override
        public int getScrollExtent() {
            return view.getVerticalScrollExtent();
        }

        @Override
        public int getScrollRange() {
            return view.getVerticalScrollRange();
        }

        @Override
        public int getVerticalOffset() {
            return view.getVerticalScrollOffset();
        }

        @Override
        public int getHorizontalRange() {
            return view.getHorizontalScrollRange();
        }

        @Override
        public int getHorizontalExtent() {
            return view.getHorizontalScrollOExtent();
        }

        @Override
        public int getHorizontalOffset() {
            return view.getHorizontalScrollOffset();
        }

        @Override
        public void flingFrom(int velocity) {
            view.flingWithStartVelocity(velocity);
        }

        @Override
        public int getItemCount() {
            return view.getChildCount();
        }

        @Override
        public void setScrollOffset(int horizontalOffset, int verticalOffset) {
            view.scrollTo(horizontalOffset, verticalOffset);
        }

        @Override
        public CharSequence getSectionText() {
            // No section labels; the popup then shows empty text.
            return null;
        }

        @Override
        public void setTouchListener(TouchConsumer<MotionEvent> touchListener) {
        }

        @Override
        public void postAction(Runnable runnable) {
            view.post(runnable);
        }

        @Override
        public ViewGroupOverlay getOverlay() {
            return view.getOverlay();
        }
    }

    /**
     * Reads the compute* scroll values that RecyclerView reports for its layout.
     */
    private static class RecyclerViewHost implements FastScroller.ScrollHost {
        private final RecyclerView view;

        RecyclerViewHost(RecyclerView view) {
            this.view = view;
        }

        @Override
        public int getScrollExtent() {
            return view.computeVerticalScrollExtent();
        }

        @Override
        public int getScrollRange() {
            return view.computeVerticalScrollRange();
        }

        @Override
        public int getVerticalOffset() {
            return view.computeVerticalScrollOffset();
        }

        @Override
        public int getHorizontalRange() {
            return view.computeHorizontalScrollRange();
        }

        @Override
        public int getHorizontalExtent() {
            return view.computeHorizontalScrollExtent();
        }

        @Override
        public int getHorizontalOffset() {
            return view.computeHorizontalScrollOffset();
        }

        @Override
        public void flingFrom(int velocity) {
            view.fling(0, velocity);
        }

        @Override
        public int getItemCount() {
            RecyclerView.Adapter<?> adapter = view.getAdapter();
            // A RecyclerView without an adapter counts as zero items.
            return adapter != null ? adapter.getItemCount() : 0;
        }

        /**
         * Scrolls by the distance between the current and the wanted offsets.
         */
        @Override
        public void setScrollOffset(int horizontalOffset, int verticalOffset) {
            // Only the vertical axis moves: from offset 300 to a wanted 500 this scrolls by (0,
            // 200).
            view.scrollBy(0, verticalOffset - view.computeVerticalScrollOffset());
        }

        @Override
        public CharSequence getSectionText() {
            RecyclerView.Adapter<?> adapter = view.getAdapter();
            // A label needs an adapter implementing SectionLabelProvider and at least one child;
            // it is taken for the adapter position of the first child, and NO_POSITION gives no
            // label.
            if (!(adapter instanceof SectionLabelProvider) || view.getChildCount() == 0) {
                return null;
            }
            int position = view.getChildAdapterPosition(view.getChildAt(0));
            return position == RecyclerView.NO_POSITION ? null : ((SectionLabelProvider) adapter).getSectionLabel(position);
        }

        /**
         * Touches reach the scroller before the RecyclerView's own scrolling.
         */
        @Override
        public void setTouchListener(final TouchConsumer<MotionEvent> touchListener) {
            // Interception returns the scroller's verdict, so once a drag starts on the thumb the
            // RecyclerView stops scrolling and later events of that gesture come through
            // onTouchEvent.
            view.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    return touchListener.accept(e);
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                    touchListener.accept(e);
                }
            });
        }

        @Override
        public void postAction(Runnable runnable) {
            view.post(runnable);
        }

        @Override
        public ViewGroupOverlay getOverlay() {
            return view.getOverlay();
        }
    }
}
