package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * The served StaggeredGridLayoutManager with the extra-layout-space hook that LinearLayoutManager
 * has, and the anchor that a parent clipping the list implements for the visible-position finders.
 */
public class KNStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * A parent that hides part of a nested RecyclerView narrows the start and end lines against
     * which its children count as visible.
     */
    public interface ParentAnchor {
        int getParentStart(@NonNull RecyclerView target, int start);

        int getParentEnd(@NonNull RecyclerView target, int end);
    }

    /**
     * The layout params of this manager (span index, full span); a type of its own so that Kotlin
     * callers can name it through this class.
     */
    public static class LayoutParams extends StaggeredGridLayoutManager.LayoutParams {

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
    }

    public KNStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public KNStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /**
     * The span (column) the item at position was laid out in, or -1 while that is not known.
     */
    public int getSpan(int position) {
        return mLazySpanLookup.getSpan(position);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams((ViewGroup.MarginLayoutParams) super.generateDefaultLayoutParams());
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

    /**
     * Extra space, in pixels, to lay out before the start ([0]) and after the end ([1]) of the
     * list, as in LinearLayoutManager. The base gives none; subclasses fill or adjust the values.
     * The served StaggeredGridLayoutManager keeps its layout state private, so the values are
     * not yet applied to its fill pass.
     */
    protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state,
            @NonNull int[] extraLayoutSpace) {
        Arrays.fill(extraLayoutSpace, 0);
    }
}
