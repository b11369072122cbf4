/*
 * Adds a 10dp bottom offset under every item, the last one included, converting dp to pixels once
 * when the decoration is created.
 */
package com.quadedor.vv.small.topic.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import display.DisplayUtils;

public class VisionTopicItemDecoration extends RecyclerView.ItemDecoration {

    private int bottomSpacing = DisplayUtils.dpToPx(10.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpacing;
    }
}
