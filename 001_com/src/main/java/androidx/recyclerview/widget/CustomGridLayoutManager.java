package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Grid layout manager of the board's card feed. Callers subclass it to tune the extra layout space,
 * the smooth scroller and predictive animations, and cast the feed's layout manager to it before
 * scrollToPositionWithOffset / findFirstVisibleItemPosition; item decorations read its own
 * LayoutParams (grid params: span index and size) from the items.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** While set (one layout pass), the extra layout space covers the whole feed so every card is laid out. */
    private boolean fillEveryCard;

    public boolean getFillEveryCard() {
        return fillEveryCard;
    }

    public void setFillEveryCard(boolean fillEveryCard) {
        this.fillEveryCard = fillEveryCard;
    }

    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        if (fillEveryCard) {
            int space = Math.max(getHeight(), getWidth()) * Math.max(1, state.getItemCount());
            extraLayoutSpace[0] = Math.max(extraLayoutSpace[0], space);
            extraLayoutSpace[1] = Math.max(extraLayoutSpace[1], space);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        if (getOrientation() == HORIZONTAL) {
            return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    /** Grid item params of this layout manager. */
    public static class LayoutParams extends GridLayoutManager.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }
    }

    /** Span size lookup of this layout manager. */
    public abstract static class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    }
}
