/*
 * Shows or hides each small-video item's split view and feedback divider by its adapter position
 * whenever RecyclerView asks for item offsets, while outRect itself is left as passed in.
 */
package com.quadedor.vv.small.videocontainer.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;

import utils.ViewUtils2;

public class SmallListItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        View splitView = view.findViewById(R.id.small_video_split);
        View feedbackLayout = view.findViewById(R.id.small_video_list_feedback_divider);
        // Items whose layout lacks either view are skipped entirely.
        if (splitView != null && feedbackLayout != null) {
            // Even positions pass 0 and odd ones pass 8 to both views: position 4 gets 0 and
            // position 3 gets 8, and a view without an adapter position (-1) also gets 8, because
            // -1 % 2 is -1.
            if (position % 2 == 0) {
                ViewUtils2.setVisibility(splitView, 0);
                ViewUtils2.setVisibility(feedbackLayout, 0);
            } else {
                ViewUtils2.setVisibility(splitView, 8);
                ViewUtils2.setVisibility(feedbackLayout, 8);
            }
        }
    }
}
