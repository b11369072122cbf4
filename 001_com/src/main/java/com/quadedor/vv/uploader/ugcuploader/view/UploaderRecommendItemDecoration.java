/*
 * Adds a 16 dp left inset before the first adapter item only, converting it to pixels on each
 * call. All other items and sides keep the zero offsets that RecyclerView sets before calling the
 * decoration.
 */
package com.quadedor.vv.uploader.ugcuploader.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import utils.ResourceUtils;

public class UploaderRecommendItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = ResourceUtils.dp2px(16f);
        }
    }
}
