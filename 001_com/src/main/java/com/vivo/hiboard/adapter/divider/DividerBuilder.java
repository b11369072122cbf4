/*
 * Converts a spacing in dp to pixels once, in build, and returns a decoration that gives
 * RecyclerView per-item offsets. In a grid the gap is split between each cell's two sides by its
 * span index; in a linear list each item after the first gets the whole gap on its leading side.
 */
package com.vivo.hiboard.adapter.divider;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds an item decoration that leaves an even gap (given in dp) between the items of a list or
 * grid; the outer edges get no gap.
 */
public class DividerBuilder {
    private final Context mContext;
    /**
     * Stays zero until a setter is called, and build then gives a decoration that adds no gaps.
     */
    private float mSpacingDp;

    public DividerBuilder(Context context) {
        mContext = context;
    }

    public DividerBuilder setSpacing(float spacingDp) {
        mSpacingDp = spacingDp;
        return this;
    }

    /**
     * spacing and space only forward to setSpacing, and all three return the builder so calls can
     * be chained.
     */
    public DividerBuilder spacing(float spacingDp) {
        return setSpacing(spacingDp);
    }

    public DividerBuilder space(float spacingDp) {
        return setSpacing(spacingDp);
    }

    public RecyclerView.ItemDecoration build() {
        // Multiplies dp by the screen density and rounds to whole pixels, so 8 dp at density 2.75
        // gives 22 px.
        int spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSpacingDp,
                mContext.getResources().getDisplayMetrics()));
        return new SpacingDecoration(spacing);
    }

    private static final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int mSpacing;

        SpacingDecoration(int spacing) {
            mSpacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // A view with no adapter position gets no offsets from this method.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so the grid check must come before
            // the linear one or grids would take the linear branch.
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) layoutManager;
                int spanCount = grid.getSpanCount();
                GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
                int spanIndex = lookup.getSpanIndex(position, spanCount);
                int spanSize = lookup.getSpanSize(position);
                // Each column gives up the same share of the gaps, so all cells keep one width.
                int start = spanIndex * mSpacing / spanCount;
                // With 12 px and 3 spans, span 0 gets 0 and 8, span 1 gets 4 and 4, and span 2
                // gets 8 and 0. Each cell gives up 8 px, and each inner gap is 8 + 4 = 12 px.
                int end = mSpacing - (spanIndex + spanSize) * mSpacing / spanCount;
                boolean vertical = grid.getOrientation() == RecyclerView.VERTICAL;
                // The span group is the row in a vertical grid and the column in a horizontal one;
                // only group 0 has no leading gap.
                boolean firstLine = lookup.getSpanGroupIndex(position, spanCount) == 0;
                if (vertical) {
                    outRect.left = start;
                    outRect.right = end;
                    outRect.top = firstLine ? 0 : mSpacing;
                } else {
                    outRect.top = start;
                    outRect.bottom = end;
                    outRect.left = firstLine ? 0 : mSpacing;
                }
            } else if (position > 0) {
                // Any layout manager that is not a horizontal LinearLayoutManager is treated as
                // vertical and gets the gap on top.
                boolean horizontal = layoutManager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
                if (horizontal) {
                    outRect.left = mSpacing;
                } else {
                    outRect.top = mSpacing;
                }
            }
        }
    }
}
