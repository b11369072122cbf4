/*
 * Adds 8 dp of space below every RecyclerView item and no other offsets; the pixel value is
 * computed once when each decoration is created.
 */
package com.quadedor.vv.small.interest;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import utils.ResourceUtils;

public class InterestMoreItemDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpacing = ResourceUtils.dp2px(8f);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = bottomSpacing;
    }
}
