/*
 * Adds a fixed bottom gap under the items of a RecyclerView and leaves the last two adapter items
 * with none. The gap size is given once to the constructor and is read for each item laid out.
 */
package com.quadedor.vv.comment.popupview.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int dividerSize;

    public DividerItemDecoration(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    private boolean areBothNonNull(RecyclerView parent, View view) {
        if (parent == null || view == null) {
            return false;
        }
        return true;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (!areBothNonNull(parent, view)) {
            return;
        }
        int position = parent.getChildPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int size = adapter.getItemCount();
        // Example with 5 items: positions 0, 1 and 2 get dividerSize as bottom offset, and
        // positions 3 and 4 get an empty rect. With a single item the size > 1 test fails, so that
        // item gets no gap.
        if (size > 1 && position < size - 2) {
            outRect.bottom = dividerSize;
        } else {
            outRect.setEmpty();
        }
    }
}
